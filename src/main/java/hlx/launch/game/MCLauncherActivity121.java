/*
 * Game launcher activity that adds nothing to MCLauncherActivity105's inherited setup.
 */
package hlx.launch.game;

public class MCLauncherActivity121 extends MCLauncherActivity105 {

}
