/*
 * Game launcher activity that uses MCLauncherActivity105's setup without overriding anything.
 */
package hlx.launch.game;

public class MCLauncherActivity143 extends MCLauncherActivity105 {

}
