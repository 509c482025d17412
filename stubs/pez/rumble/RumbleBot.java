package pez.rumble;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

/**
 * Stand-in for outside code that no registry serves: only what this project uses of it.
 */
public class RumbleBot extends AdvancedRobot {
	/** The last scan this robot was given */
	protected ScannedRobotEvent lastScanEvent;

	@Override
	public void onScannedRobot(ScannedRobotEvent event) {
		lastScanEvent = event;
	}
}
