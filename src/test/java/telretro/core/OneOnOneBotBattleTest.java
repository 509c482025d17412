/*
 * Runs one round, then checks from the snapshots and console output that the movement moved the
 * robot and that enemy waves were both recorded and dropped.
 */
package telretro.core;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import robocode.control.snapshot.IRobotSnapshot;

import telretro.Battle;

/**
 * A child of OneOnOneBot with a Movement against sample.Crazy in the real Robocode engine.
 */
public class OneOnOneBotBattleTest {
	/**
	 * The movement moves the robot, and Crazy's shots of power 1 are recorded and dropped as
	 * enemy waves.
	 */
	@Test
	public void movesAndTracksEnemyWaves() {
		Battle battle = new Battle("telretro.core.MovingBot*,sample.Crazy", 1);
		List<IRobotSnapshot> me = battle.robot(0);
		double travelled = 0;
		for(int i = 1; i < me.size(); i++) {
			// Sums the straight-line steps between consecutive turns, so the robot must travel
			// more than 1000 pixels in total.
			travelled += Math.hypot(me.get(i).getX() - me.get(i - 1).getX(), me.get(i).getY() - me.get(i - 1).getY());
		}
		assertTrue("travelled " + travelled, travelled > 1000);

		String out = battle.output(0, 0);
		assertTrue(out, out.contains("enemy wave 1.00 of "));
		assertTrue(out, out.contains("dropped wave 1.00"));
	}
}
