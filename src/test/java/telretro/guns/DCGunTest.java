/*
 * Drives DCGun without the engine. circle moves an enemy 8 pixels a tick round a fixed point 300
 * away and sets Util's time and enemy position. It then hands the gun its bullet, state and a scan
 * in the order the gun relies on, and returns how far the aim leads the enemy.
 */
package telretro.guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

import robocode.Bullet;
import robocode.ScannedRobotEvent;

import telretro.utils.Util;

/**
 * DCGun driven as OneOnOneBot drives it each turn, against an enemy that circles it at full speed.
 */
public class DCGunTest {
	private static final Point2D.Double CENTER = new Point2D.Double(400, 300);
	private static final double DISTANCE = 300;
	/** Angle that the enemy travels round the gun, 8 a tick, while a bullet of power 1.9 flies to it */
	private static final double LEAD = 8 / Util.getBulletSpeed(1.9);

	private double angle;
	private int time;

	@Before
	public void start() {
		Util.gunCoolingRate = 0.1;
		Util.myP = CENTER;
	}

	/**
	 * Moves the enemy one tick round the gun and hands the gun the turn as OneOnOneBot does
	 * @param direction 1 for clockwise, -1 for counterclockwise
	 * @param bullet Bullet fired this turn, or null
	 * @return Aim's offset from the enemy's bearing
	 */
	private double circle(DCGun gun, double direction, Bullet bullet) {
		angle += direction * 8 / DISTANCE;
		Util.time = ++time;
		Util.enemyP = Util.project(CENTER, DISTANCE, angle);
		gun.setBullet(bullet);
		gun.setX(CENTER.x);
		gun.setY(CENTER.y);
		gun.setTime(time);
		gun.setNextBulletPower(1.9);
		// The gun's heading stays 0, so the bearing equals the absolute angle. The enemy's heading
		// of angle ± PI/2 makes all 8 of its speed lateral.
		gun.onScannedRobot(new ScannedRobotEvent("enemy", 100, Util.normalize(angle), DISTANCE,
				angle + direction * Math.PI / 2, 8, false));
		return Util.normalize(gun.getGunTurnRemainingRadians() - angle);
	}

	/**
	 * Straight at the enemy until the log holds 500 situations, then ahead of it on the side it
	 * travels, mirrored at once when it turns back.
	 */
	@Test
	public void leadsTheEnemyOnceItsLogIsLarge() {
		DCGun gun = new DCGun(35, 500, 26000, true);
		gun.run();
		for(int i = 0; i < 400; i++) {
			// At most 400 waves can have arrived, which is under minLog 500, so the aim is exact.
			assertEquals(0, circle(gun, -1, null), 1e-9);
		}
		for(int i = 0; i < 400; i++) {
			circle(gun, -1, null);
		}
		// A bullet needs about 21 ticks to arrive, so the log now holds well over 500 situations;
		// the tolerance covers one bin, maxEscape/15 ≈ 0.04.
		assertEquals(-LEAD, circle(gun, -1, null), 0.05);
		// Reversing flips lateralDirection at once, so the same bins mirror to the other side.
		assertEquals(LEAD, circle(gun, 1, null), 0.05);
	}

	/**
	 * Without virtual waves only the situations of real shots are logged.
	 */
	@Test
	public void logsOnlyRealShotsWithoutVirtualWaves() {
		DCGun gun = new DCGun(35, 20, 26000, false);
		gun.run();
		for(int i = 0; i < 200; i++) {
			assertEquals(0, circle(gun, 1, null), 1e-9);
		}
		for(int i = 0; i < 60; i++) {
			circle(gun, 1, new Bullet(0, CENTER.x, CENTER.y, 1.9, "me", null, true, i));
		}
		// Of the 60 shot waves, those older than about 21 ticks have arrived, near 39, which is
		// above minLog 20.
		assertEquals(LEAD, circle(gun, 1, null), 0.05);
	}

	/**
	 * The waves in flight are drawn in blue, and the aim as green tick marks on them.
	 */
	@Test
	public void paintsWavesAndAim() {
		DCGun gun = new DCGun(35, 500, 26000, true);
		for(int i = 0; i < 20; i++) {
			circle(gun, 1, null);
		}
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		gun.onPaint(image.createGraphics());
		int blue = 0;
		int green = 0;
		for(int x = 0; x < 800; x++) {
			for(int y = 0; y < 600; y++) {
				blue += image.getRGB(x, y) == Color.BLUE.getRGB() ? 1 : 0;
				green += image.getRGB(x, y) == Color.GREEN.getRGB() ? 1 : 0;
			}
		}
		// The image starts black, so only pixels painted exactly BLUE or GREEN are counted.
		assertTrue(blue + " blue", blue > 1000);
		assertTrue(green + " green", green > 100);
	}
}
