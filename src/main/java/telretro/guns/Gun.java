/*
 * Holds the power the bot should fire next and counts shots and hits for the hit rate. setBullet
 * is handed each turn's bullet, or null, before the subclass's scan handler reads the bullet
 * field.
 */
package telretro.guns;

import robocode.Bullet;
import robocode.BulletHitEvent;

import telretro.core.SlaveBot;
import telretro.utils.Util;

/**
 * A bot's gun: it aims through the gun turn it sets, and the bot fires the power it holds.
 */
public abstract class Gun extends SlaveBot {
	private double nextBulletPower;
	protected Bullet bullet;	/** Bullet fired this turn, null when none */
	private int bulletsFired;
	private int bulletsHit;

	public double getNextBulletPower() {
		return nextBulletPower;
	}

	public void setNextBulletPower(double power) {
		nextBulletPower = power;
	}

	/**
	 * Hands in this turn's bullet, counting it when one was fired
	 * @param bullet Bullet fired this turn, or null
	 */
	public void setBullet(Bullet bullet) {
		this.bullet = bullet;
		if(bullet != null) {
			bulletsFired++;
		}
	}

	@Override
	public void onBulletHit(BulletHitEvent event) {
		bulletsHit++;
	}

	/**
	 * Logs the hit rate
	 */
	@Override
	public void printStats() {
		// Dividing by at least 1 prints 0.00% when no shots were fired; for example, 3 hits of 12
		// shots prints 3/12 (25.00%).
		Util.log("%s hit rate: %d/%d (%.2f%%)\n", getName(), bulletsHit, bulletsFired,
				100.0 * bulletsHit / Math.max(bulletsFired, 1));
	}
}
