/*
 * Runs one three-round battle before all tests, and every test reads the robot at index 0, the
 * first one named, from the shared snapshots. The tests check its colours and radar lock, that
 * each bullet's power fits a tier or a cap, and that each round's console ends with the statistics
 * lines. Since the tests only read the battle, their order does not matter.
 */
package telretro.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

import telretro.Battle;
import telretro.utils.Util;

/**
 * SimontiusClay against sample.Crazy in the real Robocode engine, read from one battle's events
 * and turn snapshots.
 */
public class SimontiusClayBattleTest {
	private static final int ROUNDS = 3;
	private static final List<Double> TIERS = Arrays.asList(1.0, 1.4, 1.59, 1.9, 2.39);
	private static Battle battle;

	@BeforeClass
	public static void fight() {
		battle = new Battle("telretro.beta.SimontiusClay*,sample.Crazy", ROUNDS);
	}

	/**
	 * It loads in its colours, locks its radar on the enemy and damages it.
	 */
	@Test
	public void fightsInItsColours() {
		IRobotSnapshot clay = battle.turns.get(10).getRobots()[0];
		assertEquals("telretro.beta.SimontiusClay*", clay.getName());
		assertEquals(Color.BLACK.getRGB(), clay.getBodyColor());
		assertEquals(Color.BLACK.getRGB(), clay.getGunColor());
		assertEquals(Color.RED.getRGB(), clay.getRadarColor());

		int fighting = 0;
		int locked = 0;
		for(ITurnSnapshot turn : battle.turns) {
			IRobotSnapshot me = turn.getRobots()[0];
			IRobotSnapshot enemy = turn.getRobots()[1];
			if(turn.getTurn() > 20 && !enemy.getState().isDead()) {
				fighting++;
				double bearing = Util.bearing(new Point2D.Double(me.getX(), me.getY()),
						new Point2D.Double(enemy.getX(), enemy.getY()));
				// The snapshot's radar heading is in radians, like Util.bearing's result, so the
				// two are compared directly.
				if(Math.abs(Util.normalize(bearing - me.getRadarHeading())) < 0.3) {
					locked++;
				}
			}
		}
		// More than 90% of counted turns must be locked, so exactly 90 locked turns out of 100
		// fails.
		assertTrue(locked + " of " + fighting, locked > 0.9 * fighting);
		assertTrue(battle.completed.getIndexedResults()[0].getBulletDamage() > 0);
	}

	/**
	 * Each shot is one of getNextBulletPower's tiers, or lower where a quarter of the enemy's
	 * energy or its own energy caps it; the scan that sets the power shows the energies of one
	 * or two turns before.
	 */
	@Test
	public void firesThePowersOfGetNextBulletPower() {
		Set<String> seen = new HashSet<String>();
		int shots = 0;
		// Starting at 2 guarantees that two earlier turns exist. A bullet is checked only on the
		// first turn it appears, keyed by round as well as by id.
		for(int i = 2; i < battle.turns.size(); i++) {
			ITurnSnapshot turn = battle.turns.get(i);
			for(IBulletSnapshot bullet : turn.getBullets()) {
				if(bullet.getOwnerIndex() == 0 && seen.add(turn.getRound() + ":" + bullet.getBulletId())
						&& !battle.turns.get(i - 1).getRobots()[1].getState().isDead()) {
					double power = bullet.getPower();
					// Rounded to hundredths, so 1.589 counts as the 1.59 tier.
					boolean tier = TIERS.contains(Math.round(power * 100) / 100.0);
					boolean capped = false;
					for(ITurnSnapshot before : battle.turns.subList(i - 2, i)) {
						// Example: an enemy with 4.0 energy caps the shot at 1.0, so a 1.0 tier
						// shot passes. At 2.0 energy a 0.5 shot passes as the cap itself, and at
						// 0.2 energy the shot must be the 0.1 floor.
						double cap = Math.min(before.getRobots()[1].getEnergy() / 4, before.getRobots()[0].getEnergy());
						// Robocode fires no less than 0.1.
						capped |= tier ? power <= cap + 0.01 : Math.abs(power - Math.max(cap, 0.1)) < 0.01;
					}
					assertTrue(power + " at turn " + turn.getTurn(), capped);
					shots++;
				}
			}
		}
		// More than 10 checked shots are required, so a battle with almost no shots fails.
		assertTrue(shots > 10);
	}

	/**
	 * At each round's end its console shows the gun's hit rate, the skipped turns and the damage.
	 */
	@Test
	public void printsEndOfRoundStatistics() {
		for(int round = 0; round < ROUNDS; round++) {
			String out = battle.output(round, 0);
			// (?s) lets .* cross newlines. The name DCGun comes from SlaveBot.getName and the
			// hit-rate text from Gun.printStats' format.
			assertTrue(out, out.matches("(?s).*DCGun hit rate: \\d+/\\d+ .*\\d skipped turns\n"
					+ "Damage taken: .*\nDamage given: .*"));
		}
	}
}
