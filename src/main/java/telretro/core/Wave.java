package telretro.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Comparator;

import robocode.Bullet;

import telretro.guns.Gun;
import telretro.utils.Util;

/**
 * Expanding circle of a shot's possible positions: it leaves origin at fireTime and grows by speed
 * each tick.
 */
public class Wave {
	public Point2D.Double origin;	/** Origin of the Wave */
	public double firePower;		/** Power of the Wave */
	public double maxEscape;		/** Maximum escape angle */
	public double speed;			/** Speed of the Wave */
	public double angle;			/** Angle the Wave is heading */
	public int fireTime;			/** Time the Wave was released */
	public int timeTillNext;		/** Ticks until the gun can fire again */

	/**
	 * Creates a Wave with the given parameters
	 * @param origin Origin of the Wave
	 * @param fireTime Time the Wave was released
	 * @param angle Angle the Wave is heading
	 */
	public Wave(Point2D.Double origin, int fireTime, double angle) {
		this.angle = angle;
		this.origin = origin;
		this.fireTime = fireTime;
	}

	/**
	 * Creates a Wave with the given parameters
	 * Angle is found using the origin's location and the target's location
	 * @param origin Origin of the Wave
	 * @param target Position of the target
	 * @param fireTime Time the Wave was released
	 */
	public Wave(Point2D.Double origin, Point2D.Double target, int fireTime) {
		this(origin, fireTime, Util.bearing(origin, target));
	}

	/**
	 * Creates a Wave with a given Gun when it was fired at a given time
	 * @param gun Gun when the wave was fired
	 * @param fireTime Time the Wave was released
	 */
	public Wave(Gun gun, int fireTime) {
		this(new Point2D.Double(gun.getX(), gun.getY()), fireTime, gun.getGunHeadingRadians());
		setBulletPower(gun.getNextBulletPower());
	}

	/**
	 * Creates a Wave with a given Gun when it was fired at the time it fired
	 * @param gun Gun when the wave was fired
	 */
	public Wave(Gun gun) {
		this(gun, (int) gun.getTime());
	}

	/**
	 * Creates a Wave with a given Gun and the enemy when it was fired
	 * @param gun Gun when the wave was fired
	 * @param enemyP Enemy's location when the wave was fired
	 */
	public Wave(Gun gun, Point2D.Double enemyP) {
		this(new Point2D.Double(gun.getX(), gun.getY()),
			 enemyP,
			 (int) gun.getTime());
		setBulletPower(gun.getNextBulletPower());
	}

	/**
	 * Copy constructor for a Wave
	 * @param w Wave to be copied
	 */
	public Wave(Wave w) {
		origin = w.origin;
		firePower = w.firePower;
		maxEscape = w.maxEscape;
		speed = w.speed;
		angle = w.angle;
		fireTime = w.fireTime;
		timeTillNext = w.timeTillNext;
	}

	/**
	 * Sets the bullet power and recalculates other parameters to fit
	 * @param power Desired bullet power
	 */
	public void setBulletPower(double power) {
		firePower = power;
		speed = Util.getBulletSpeed(power);
		maxEscape = Util.getMaxEscape(speed);
		// Rounded up because the gun fires only on whole ticks; if heat is 1.6 and cooling 0.1,
		// this is 16.
		timeTillNext = (int) Math.ceil(Util.getGunHeat(power) / Util.gunCoolingRate);
	}

	/**
	 * Sets a custom speed for Bullets in the wave
	 * @param speed Speed of the Wave
	 */
	public void setBulletSpeed(double speed) {
		this.speed = speed;
	}

	/**
	 * Calculates the time at which a Bullet will impact a location
	 * @param impactP Target location
	 * @return Time at which the Bullet will impact the location
	 */
	public int impactTime(Point2D.Double impactP) {
		// First tick at which the wave has reached the point: distance 100 at speed 11 gives
		// fireTime + 10.
		return fireTime + (int) Math.ceil(origin.distance(impactP) / speed);
	}

	/**
	 * Checks to see if a bot will be hit by the wave based on a number of parameters
	 * @param angle Angle of the wave
	 * @param time Time the impact occurs
	 * @param botP Location of the bot
	 * @return True if the bot will be hit, false if not or bot is not reachable in time
	 */
	public boolean willHitBot(double angle, int time, Point2D.Double botP) {
		/** Check against a bounding rectangle to approximate the bot's position based on a static position */
		double travel = (time - fireTime) * speed;
		Point2D.Double lead = Util.project(origin, travel, angle);
		Point2D.Double trail = Util.project(origin, travel - speed, angle);
		return new Rectangle2D.Double(botP.x - 18.0,
									  botP.y - 18.0,
									  36.0, 36.0)
									  .intersectsLine(lead.x, lead.y, trail.x, trail.y);
	}

	/**
	 * Checks to see if a bot is within the factor bucket based on various parameters
	 * @param factor Factor bucket to check
	 * @param zero (GF_ZERO) zero bucket
	 * @param padding Padding before index zero
	 * @param time Time at which the wave impacts
	 * @param botP Location of the bot
	 * @return True if the bot is within the bucket, false if not
	 */
	public boolean isFactorHit(int factor, int zero, int padding, int time, Point2D.Double botP) {
		factor -= padding;
		// Index zero maps to the wave's own angle, index 0 to -maxEscape and 2 * zero to
		// +maxEscape, after removing padding.
		double factorAngle = ((factor - zero) * maxEscape) / zero + angle;
		return willHitBot(factorAngle, time, botP);
	}

	/**
	 * Estimates the location of the leading edge of the wave, and returns where the bot lies in
	 * respect to it
	 * @param botP Current location of the bot
	 * @param time Suspected time of impact
	 * @return 1 if the wave has not reached the bot yet
	 * 			0 if the wave is over the bot
	 * 			-1 if the wave has already passed the bot
	 */
	public int washCode(Point2D.Double botP, int time) {
		double travel = (time - fireTime) * speed;
		double toGo = origin.distance(botP) - travel;
		// Within 26 ahead of the front, or up to 26 plus one tick's travel behind it, counts as
		// over the bot.
		if(toGo > 26.0) {
			return 1;
		} else if(toGo < -26.0 - speed) {
			return -1;
		}
		return 0;
	}

	/**
	 * Estimates whether or not the wave will pass the location specified
	 * @param botP Current location of the enemy
	 * @return True if the Wave will pass, false if not
	 */
	public boolean willPass(Point2D.Double botP) {
		/** Based on where the bullet will be after the next tick */
		double travelNextTick = (Util.time - fireTime + 1) * speed;
		// True once the wave reaches botP by the next tick.
		return travelNextTick >= origin.distance(botP);
	}

	/**
	 * Calculates where the given angle lies on the bucket with the given GF_ZERO
	 * @param factorAngle Angle to check
	 * @param zero (GF_ZERO) zero bucket
	 * @param padding Padding before index zero
	 * @return the bucket factor to give to a Guessfactor segmentation system
	 */
	public int getFactorIndex(double factorAngle, int zero, int padding) {
		// Inverse of isFactorHit, rounded to the nearest bucket: with zero 15, padding 1 and an
		// offset of half of maxEscape, (1.5 * 15 + 0.5) gives 23, so the index is 24.
		return padding + (int) ((1 + Util.normalize(factorAngle - angle) / maxEscape) * zero + 0.5);
	}

	/**
	 * Calculates where a given location lies on the bucket with the given GF_ZERO
	 * @param target Position to check
	 * @param gfZero (GF_ZERO) zero bucket
	 * @param gfPadding Padding before index zero
	 * @return the bucket factor to give to a Guessfactor segmentation system
	 */
	public int getFactorIndex(Point2D.Double target, int gfZero, int gfPadding) {
		return getFactorIndex(Util.bearing(origin, target), gfZero, gfPadding);
	}

	/**
	 * Checks to see if a given bullet is contained within this wave
	 * Do note that returned true does not mean that this Wave was the source of the Bullet
	 * @param b Bullet to check
	 * @return True if the Wave was likely the source of the Bullet
	 */
	public boolean equals(Bullet b) {
		// Matching speed means matching power, so several waves may match the same bullet.
		return Util.equal(speed, b.getVelocity()) &&
			   washCode(new Point2D.Double(b.getX(), b.getY()), Util.time) == 0;
	}

	/**
	 * Draws the wave
	 * @param g Graphics2D to draw on
	 * @param time Time to draw the wave
	 */
	public void onPaint(Graphics2D g, int time) {
		g.setColor(Color.blue);
		int r = (int) (speed * (time - fireTime));
		/** Draw in red if the wave has not been fired yet */
		if(r < 0) {
			g.setColor(Color.red);
			r = -r;
		}
		g.drawOval((int) origin.x - r,(int)  origin.y - r, 2 * r, 2 * r);
		Point2D.Double lead = Util.project(origin, r, angle);
		Point2D.Double trail = Util.project(origin, r - speed, angle);
		g.drawLine((int) lead.x, (int) lead.y, (int) trail.x, (int) trail.y);
	}

	/**
	 * Draws a tickmark of the Wave wherever needed
	 * @param g Graphics2D to draw on
	 * @param angle Angle to place the tickmark
	 */
	public void paintTickmark(Graphics2D g, double angle) {
		int r = (int) (speed * (Util.time - fireTime));
		Point2D.Double lead = Util.project(origin, r, angle);
		Point2D.Double trail = Util.project(origin, r - speed, angle);
		Util.paintLine(g, lead, trail);
	}

	/**
	 * Finds the next Wave that the gun will fire given the gun is still in recharging mode
	 * @param gun Gun to find the next Wave from
	 * @return The next Wave the gun will fire
	 */
	public static Wave getNextShot(Gun gun) {
		// Fire time is when the gun will have cooled: 0.7 heat at 0.1 per tick gives now + 7.
		return new Wave(gun, (int) gun.getTime() + (int) Math.ceil(gun.getGunHeat() / gun.getGunCoolingRate()));
	}

	public static class TimeToImpactComparator implements Comparator<Wave> {
		private Point2D.Double impactPoint;

		/**
		 * Comparator for sorting Waves by which impacts first
		 * @param impactPoint Point we are looking to hit
		 */
		public TimeToImpactComparator(Point2D.Double impactPoint) {
			this.impactPoint = impactPoint;
		}

		/**
		 * Compares two waves to see which impacts first
		 * @param w1 First wave
		 * @param w2 Second wave
		 * @return Amount of time between the two Waves
		 */
		public int compare(Wave w1, Wave w2) {
			// Negative when w1 reaches the point first, so an ascending sort puts the soonest
			// impact first.
			return w1.impactTime(impactPoint) - w2.impactTime(impactPoint);
		}
	}
}
