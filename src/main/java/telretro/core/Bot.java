/*
 * Declares the event handlers and robot accessors that OneOnOneBot implements. BotConduit reads
 * these getters to copy the controlling robot's state into a SlaveBot each turn.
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
import robocode.WinEvent;

public interface Bot {
	void run();
	void onScannedRobot(ScannedRobotEvent event);
	void onBulletHit(BulletHitEvent event);
	void onBulletMissed(BulletMissedEvent event);
	void onHitByBullet(HitByBulletEvent event);
	void onHitRobot(HitRobotEvent event);
	void onHitWall(HitWallEvent event);
	void onBulletHitBullet(BulletHitBulletEvent event);
	void onDeath(DeathEvent event);
	void onWin(WinEvent event);
	/**
	 * OneOnOneBot's version passes the Graphics2D on to the gun and then to the movement, when
	 * each exists.
	 */
	void onPaint(Graphics2D g);

	// Accessors to fetch data from the special Robocode methods
	double getGunCoolingRate();
	void setTurnRightRadians(double turnRadians);
	void setTurnRight(double turnAngle);
	void setTurnGunRightRadians(double turnRadians);
	void setAhead(double distance);
	void setBack(double distance);
	double getDistanceRemaining();
	double getHeadingRadians();
	double getHeading();
	double getTurnRemainingRadians();
	double getVelocity();
	double getX();
	double getY();
	long getTime();
	double getGunHeadingRadians();
	double getGunTurnRemainingRadians();
	double getGunHeat();
	double getEnergy();
	int getNumRounds();
	int getRoundNum();
	/**
	 * OneOnOneBot treats a null return as no shot fired, and it logs a Wave only for a non-null
	 * Bullet.
	 */
	Bullet setFireBullet(double power);
	String getName();
}
