/*
 * Supplies an anonymous Movement that stays perpendicular to the enemy and reverses direction on a
 * wall hit. It prints one line whenever Util's last added or dropped enemy wave changes, and
 * OneOnOneBotBattleTest searches for those lines.
 */
package telretro.core;

import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;

import telretro.movements.Movement;
import telretro.utils.Util;

/**
 * Test robot: a child of OneOnOneBot that hands in a Movement, which circles the enemy and logs
 * the enemy waves that Util records and drops.
 */
public class MovingBot extends OneOnOneBot {
	@Override
	protected Movement getMovement() {
		return new Movement() {
			private double direction = 1;
			private Wave added;
			private Wave deleted;

			@Override
			public void onScannedRobot(ScannedRobotEvent e) {
				setTurnRightRadians(Util.normalize(e.getBearingRadians() + Math.PI / 2));
				setAhead(100 * direction);
				// Compared by reference, so each new wave object is logged once, even when its
				// power repeats an earlier one.
				if(Util.addedEnemyWave != added) {
					added = Util.addedEnemyWave;
					Util.log("enemy wave %.2f of %d\n", added.firePower, Util.enemyWaves.size());
				}
				if(Util.deletedEnemyWave != deleted) {
					deleted = Util.deletedEnemyWave;
					Util.log("dropped wave %.2f\n", deleted.firePower);
				}
			}

			@Override
			public void onHitWall(HitWallEvent e) {
				direction = -direction;
			}
		};
	}
}
