/*
 * Game launcher activity that runs MCLauncherActivity105's setup with no changes.
 */
package hlx.launch.game;

public class MCLauncherActivity130 extends MCLauncherActivity105 {

}
