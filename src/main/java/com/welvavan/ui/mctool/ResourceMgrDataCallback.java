package com.welvavan.ui.mctool;

import com.welvavan.framework.base.event.EventSubscriber;

/**
 * The resource manager's listener on the older list screens' channel (ResourceEvent). That
 * channel carries the download lists' pages, which the manager does not show; its pages hear
 * the finished unzips themselves (ResourceMgrLayout).
 */
class ResourceMgrDataCallback extends EventSubscriber {

    ResourceMgrDataCallback(ResourceMgrListActivity host) {
    }
}
