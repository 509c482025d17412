/*
 * Keeps a copy of the owning robot's state, written in through the setters each turn, and stores
 * the turn, gun-turn and distance commands that a part sets so they can be read back through the
 * matching getters. Each command only overwrites its field, so a later call in the same turn
 * replaces an earlier one and does not add to it. The event hooks do nothing until a subclass
 * overrides them, and nothing here acts on the battle directly.
 */
package telretro.core;

import java.awt.Graphics2D;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

import telretro.utils.Util;

/**
 * A part that a bot drives, such as its gun or its movement. Its state is copied in from the
 * master by a BotConduit each turn, and its commands are only recorded for the master to apply.
 */
public abstract class SlaveBot implements Bot {
	private double gunTurnRemainingRadians;
	private double turnRemainingRadians;
	/**
	 * Signed distance, positive ahead and negative back, in the form setAhead and setBack store
	 * it.
	 */
	private double distanceRemaining;
	private double gunHeadingRadians;
	private double headingRadians;
	private int numRounds;
	private int roundNum;
	private double velocity;
	private double gunHeat;
	private double energy;
	private long time;
	private double x;
	private double y;

	/** Hooks that a part overrides */
	public void run() {}
	public void onScannedRobot(ScannedRobotEvent event) {}
	public void onBulletHit(BulletHitEvent event) {}
	public void onBulletMissed(BulletMissedEvent event) {}
	public void onHitByBullet(HitByBulletEvent event) {}
	public void onHitRobot(HitRobotEvent event) {}
	public void onHitWall(HitWallEvent event) {}
	public void onBulletHitBullet(BulletHitBulletEvent event) {}
	public void onDeath(DeathEvent event) {}
	public void onWin(WinEvent event) {}
	public void onPaint(Graphics2D g) {}
	public void onSkippedTurn(SkippedTurnEvent event) {}
	public void printStats() {}

	/**
	 * The conduit does not copy the cooling rate; it is the same all battle and kept in Util.
	 */
	public double getGunCoolingRate() {
		// Util.startRound must have read the owner's rate first; until then this returns the
		// static field's default of 0.
		return Util.gunCoolingRate;
	}

	/**
	 * Only the owner fires, so a part fires nothing.
	 */
	public Bullet setFireBullet(double power) {
		return null;
	}

	public void setTurnRightRadians(double turnRadians) {
		turnRemainingRadians = turnRadians;
	}

	public void setTurnRight(double turnAngle) {
		// Degrees are converted before storing, so setTurnRight(90) leaves PI/2, and
		// getTurnRemainingRadians always reads back radians.
		turnRemainingRadians = Math.toRadians(turnAngle);
	}

	public void setTurnGunRightRadians(double turnRadians) {
		gunTurnRemainingRadians = turnRadians;
	}

	public void setAhead(double distance) {
		distanceRemaining = distance;
	}

	public void setBack(double distance) {
		// Going back is stored as a negative distance, so setBack(50) and setAhead(-50) both leave
		// -50.
		distanceRemaining = -distance;
	}

	public String getName() {
		// The simple class name, so a DCGun reports "DCGun"; an anonymous subclass, such as
		// MovingBot's movement, gets an empty string.
		return getClass().getSimpleName();
	}

	public double getHeading() {
		return Math.toDegrees(headingRadians);
	}

	/**
	 * Plain accessors with no range checks or normalizing, so a heading or turn is kept exactly as
	 * given.
	 */
	public double getGunTurnRemainingRadians() { return gunTurnRemainingRadians; }
	public void setGunTurnRemainingRadians(double gunTurnRemainingRadians) { this.gunTurnRemainingRadians = gunTurnRemainingRadians; }
	public double getTurnRemainingRadians() { return turnRemainingRadians; }
	public void setTurnRemainingRadians(double turnRemainingRadians) { this.turnRemainingRadians = turnRemainingRadians; }
	public double getDistanceRemaining() { return distanceRemaining; }
	public void setDistanceRemaining(double distanceRemaining) { this.distanceRemaining = distanceRemaining; }
	public double getGunHeadingRadians() { return gunHeadingRadians; }
	public void setGunHeadingRadians(double gunHeadingRadians) { this.gunHeadingRadians = gunHeadingRadians; }
	public double getHeadingRadians() { return headingRadians; }
	public void setHeadingRadians(double headingRadians) { this.headingRadians = headingRadians; }
	public int getNumRounds() { return numRounds; }
	public void setNumRounds(int numRounds) { this.numRounds = numRounds; }
	public int getRoundNum() { return roundNum; }
	public void setRoundNum(int roundNum) { this.roundNum = roundNum; }
	public double getVelocity() { return velocity; }
	public void setVelocity(double velocity) { this.velocity = velocity; }
	public double getGunHeat() { return gunHeat; }
	public void setGunHeat(double gunHeat) { this.gunHeat = gunHeat; }
	public double getEnergy() { return energy; }
	public void setEnergy(double energy) { this.energy = energy; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public double getX() { return x; }
	public void setX(double x) { this.x = x; }
	public double getY() { return y; }
	public void setY(double y) { this.y = y; }
}
