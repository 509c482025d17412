/*
 * Checks Wave's numbers against Robocode's rule values, with each expected number worked out from
 * those rules.
 */
package telretro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import robocode.Bullet;

import telretro.guns.DCGun;
import telretro.guns.Gun;
import telretro.utils.Util;

/**
 * Wave's geometry against Robocode's rules, with the cases its comments give.
 */
public class WaveTest {
	private static final Point2D.Double ORIGIN = new Point2D.Double(400, 300);

	@Before
	public void cooling() {
		// Set before each test because no round starts here, and the tick counts below assume a
		// cooling rate of 0.1.
		Util.gunCoolingRate = 0.1;
	}

	/**
	 * Power 3 flies at 11 and heats the gun for 16 ticks; distance 100 is reached at fireTime + 10;
	 * a gun at heat 0.7 fires at now + 7; damage is 4 per power up to 1, and 6 per power above.
	 */
	@Test
	public void speedsTimesAndDamage() {
		Wave wave = new Wave(ORIGIN, 20, 0);
		wave.setBulletPower(3);
		// Power 3 flies at 20 - 9 = 11 and heats the gun by 1 + 3/5 = 1.6, which takes 16 ticks to
		// cool. 100 pixels take about 9.1 ticks, so impact is 10 ticks after fire time 20.
		assertEquals(11, wave.speed, 1e-9);
		assertEquals(Math.asin(8 / 11.0), wave.maxEscape, 1e-9);
		assertEquals(16, wave.timeTillNext);
		assertEquals(30, wave.impactTime(new Point2D.Double(400, 400)));

		Gun gun = new DCGun(35, 500, 26000, true);
		gun.setTime(100);
		gun.setGunHeat(0.7);
		gun.setNextBulletPower(2);
		Wave next = Wave.getNextShot(gun);
		// Heat 0.7 cools in 7 ticks from time 100, and power 2 flies at 20 - 6 = 14.
		assertEquals(107, next.fireTime);
		assertEquals(14, next.speed, 1e-9);

		assertEquals(2, Util.getBulletDamage(0.5), 1e-9);
		// Damage is 4 × power, plus 2 × (power - 1) above 1: 2 for power 0.5 and 8 + 2 = 10 for
		// power 2.
		assertEquals(10, Util.getBulletDamage(2), 1e-9);
	}

	/**
	 * getFactorIndex gives bin 24 for half of maxEscape with zero 15 and padding 1, and counts
	 * across the turn from PI to -PI; isFactorHit finds the robot in the bin that it gives.
	 */
	@Test
	public void factorIndexAndItsInverse() {
		Wave wave = new Wave(ORIGIN, 0, 0);
		wave.setBulletPower(3);
		// Half of maxEscape lies 0.5 × 15 = 7.5 bins from center 16, and the test expects bin 24.
		assertEquals(24, wave.getFactorIndex(wave.maxEscape / 2, 15, 1));

		Wave south = new Wave(ORIGIN, new Point2D.Double(400, 100), 0);
		south.setBulletPower(3);
		// This target lies 0.6 maxEscape past due south, where bearings wrap from PI to -PI; 16 +
		// 0.6 × 15 = 25.
		Point2D.Double target = Util.project(ORIGIN, 200, Math.PI + 0.6 * wave.maxEscape);
		assertEquals(25, south.getFactorIndex(target, 15, 1));

		int time = south.impactTime(target);
		assertTrue(south.isFactorHit(25, 15, 1, time, target));
		assertFalse(south.isFactorHit(16, 15, 1, time, target));
		assertFalse(south.isFactorHit(25, 15, 1, time - 4, target));
	}

	/**
	 * A wave passes a point from the tick before it reaches it; a bullet matches a wave of its
	 * speed at its front, and waves sort by impact time.
	 */
	@Test
	public void passingBulletsAndOrder() {
		Wave wave = new Wave(ORIGIN, 0, 0);
		wave.setBulletPower(3);
		Point2D.Double target = new Point2D.Double(400, 400);
		Util.time = 8;
		assertFalse(wave.willPass(target));
		Util.time = 9;
		assertTrue(wave.willPass(target));

		// Util.time is still 9, so a power-3 wave fired at 0 has covered 99 pixels, which places a
		// bullet at y 399 on its front.
		assertTrue(wave.equals(new Bullet(0, 400, 399, 3, "me", null, true, 1)));
		assertFalse(wave.equals(new Bullet(0, 400, 399, 2, "me", null, true, 1)));
		assertFalse(wave.equals(new Bullet(0, 400, 450, 3, "me", null, true, 1)));

		Wave late = new Wave(wave);
		late.fireTime = 5;
		List<Wave> waves = Arrays.asList(late, wave);
		waves.sort(new Wave.TimeToImpactComparator(target));
		assertEquals(wave, waves.get(0));
	}
}
