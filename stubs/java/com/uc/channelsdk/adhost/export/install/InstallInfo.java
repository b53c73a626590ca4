// Stand-in for the UC channel SDK's install hand-off (an ad SDK, not served by any registry):
// the type of the in-tree InstallHandler's installInfo, which nothing there calls.
package com.uc.channelsdk.adhost.export.install;

public interface InstallInfo {
}
