/*
 * Game launcher activity that inherits all of MCLauncherActivity105's setup unchanged.
 */
package hlx.launch.game;

public class MCLauncherActivity110  extends MCLauncherActivity105 {
	
}
