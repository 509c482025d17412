/*
 * Runs a robot that hands aiming and driving to an optional Gun and Movement, both used as
 * SlaveBots. The event handlers only store the latest event of each kind. Each loop turn fires,
 * locks the radar, infers enemy shots from energy drops and logs them as Waves. It then syncs each
 * helper through a BotConduit, forwards the stored events, applies the turns and moves each helper
 * requests, and clears the events.
 */
package telretro.core;

import java.awt.Graphics2D;
import java.util.Iterator;

import pez.rumble.RumbleBot;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.Event;
import robocode.HitByBulletEvent;
import robocode.HitWallEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

import telretro.guns.Gun;
import telretro.movements.Movement;
import telretro.utils.Util;

public class OneOnOneBot extends RumbleBot implements Bot {
	/**
	 * These are static so the helpers outlive the per-round robot instance; endRound sets them to
	 * null after the final round.
	 */
	protected static Gun gun;
	protected static Movement movement;
	private static BotConduit gunConduit;
	private static BotConduit movementConduit;

	/** Events received during the current turn */
	protected ScannedRobotEvent scan;
	private BulletHitBulletEvent cross;
	private BulletHitEvent hit;
	private BulletMissedEvent miss;
	private HitByBulletEvent burn;
	private Bullet bullet;
	private HitWallEvent bang;
	private SkippedTurnEvent skip;

	private Wave nextEnemyWave;
	/**
	 * Tracked enemy energy, raised when we are hit and lowered by damage we deal, so a drop
	 * between scans reflects only the enemy's firing.
	 */
	private double enemyEnergy;
	/**
	 * Our energy at the end of the previous turn, read by onDeath.
	 */
	private double energy;

	private static double skippedTurns;

	/** Endgame statistics */
	private static double damageTaken;
	private static double damageGiven;

	/**
	 * Hooks that can be overridden by children of this class to
	 * provide all the desired functionality.
	 */
	protected Gun getGun() { return null; }
	protected Movement getMovement() { return null; }
	protected double getNextBulletPower() {
		return Util.bound(getEnergy(), Rules.MIN_BULLET_POWER, Rules.MAX_BULLET_POWER);
	}

	@Override
	public void run() {
		super.run();
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);

		/** Refresh the data pool */
		Util.startRound(this);

		/** Create the gun handler once per battle */
		if(gun == null) {
			gun = getGun();
		}
		// Rebuilt every round because this robot object is new each round, while the gun may be
		// the same one.
		gunConduit = new BotConduit(this, gun);

		/** Create the movement handler once per battle */
		if(movement == null) {
			movement = getMovement();
		}
		movementConduit = new BotConduit(this, movement);

		/** Pass round initialization call down to the movement and gun methods */
		if(gun != null) {
			gunConduit.syncBot();
			gun.run();
		}
		if(movement != null) {
			movementConduit.syncBot();
			movement.run();
		}

		while(true) {
			Util.startTurn(this);

			if(gun != null) {
				bullet = null;
				/** Fire out Bullet */
				if(getGunTurnRemaining() == 0) {
					// Uses the power the gun received at the end of the previous turn, so the
					// firing power lags the hook by one turn.
					bullet = setFireBullet(gun.getNextBulletPower());
					/** Log our fired Bullet */
					if(bullet != null) {
						Util.myWaves.add(new Wave(gun));
					}
				}
			}

			/** Auto-aim Radar */
			if(scan == null) {
				setTurnRadarRightRadians(1);
			} else {
				Util.enemyP = Util.project(Util.myP,
										   scan.getDistance(),
										   scan.getBearingRadians() + getHeadingRadians());
				setTurnRadarRightRadians(Util.normalize(getHeadingRadians()
						+ scan.getBearingRadians() - getRadarHeadingRadians()));
				/** See what Bullets he is firing based on his energy drops */
				double energy = scan.getEnergy();
				// Example: if the last scan read 100 and this one reads 98.1, the drop is 1.9,
				// which is inside the window, so a Wave of power 1.9 is logged.
				double drop = enemyEnergy - energy;
				enemyEnergy = energy;

				if(drop < 3.01 && drop > 0.09) {
					// The Wave logged here was built at the previous scan, so it carries the
					// positions and time from before the drop was seen.
					nextEnemyWave.setBulletPower(drop);
					Util.enemyWaves.add(nextEnemyWave);
					Util.addedEnemyWave = nextEnemyWave;
				}

				/** Prepare the Wave for the next shot that we'll intercept */
				nextEnemyWave = new Wave(Util.enemyP, Util.myP, Util.time);

				/** Remove enemy Waves that have passed */
				Iterator<Wave> it = Util.enemyWaves.iterator();
				// Only the first Wave in the list is tested, so at most one passed Wave is removed
				// per turn; the 3-tick margin keeps it a little past impact.
				if(it.hasNext()) {
					Wave wave = it.next();
					if(wave.impactTime(Util.myP) + 3 < Util.time) {
						it.remove();
						Util.deletedEnemyWave = wave;
					}
				}

				if(gun != null) {
					/** Remove Waves of our shots that have passed */
					it = Util.myWaves.iterator();
					if(it.hasNext() && it.next().impactTime(Util.enemyP) + 3 < Util.time) {
						it.remove();
					}
				}
			}

			if(gun != null) {
				gun.setBullet(bullet);
				gunConduit.syncBot();
				// After syncing, the gun gets the power from our hook for the shot at the next
				// turn's firing step.
				gun.setNextBulletPower(getNextBulletPower());
				passEventsTo(gun);
				setTurnGunRightRadians(gun.getGunTurnRemainingRadians());
			}

			/** Update the movement and set it */
			if(movement != null) {
				movementConduit.syncBot();
				passEventsTo(movement);
				setTurnRightRadians(movement.getTurnRemainingRadians());
				setAhead(movement.getDistanceRemaining());
			}

			// Clearing these stops the same event from reaching the helpers again on the next
			// turn.
			scan = null;
			cross = null;
			hit = null;
			miss = null;
			burn = null;
			bang = null;
			skip = null;
			energy = getEnergy();
			scan();
		}
	}

	/**
	 * Forwards each stored event once, in a fixed order with the scan last.
	 */
	private void passEventsTo(SlaveBot bot) {
		if(skip != null) {
			bot.onSkippedTurn(skip);
		}
		if(burn != null) {
			bot.onHitByBullet(burn);
		}
		if(hit != null) {
			bot.onBulletHit(hit);
		}
		if(miss != null) {
			bot.onBulletMissed(miss);
		}
		if(cross != null) {
			bot.onBulletHitBullet(cross);
		}
		if(bang != null) {
			bot.onHitWall(bang);
		}
		if(scan != null) {
			bot.onScannedRobot(scan);
		}
	}

	@Override
	public void onScannedRobot(ScannedRobotEvent event) {
		super.onScannedRobot(event);
		scan = event;
	}

	@Override
	public void onBulletHitBullet(BulletHitBulletEvent event) {
		super.onBulletHitBullet(event);
		cross = event;
	}

	@Override
	public void onHitByBullet(HitByBulletEvent event) {
		super.onHitByBullet(event);
		// A hit on us gives the enemy three times the bullet power in energy, so it is added here
		// to keep that gain out of the next energy drop.
		enemyEnergy += 3 * event.getPower();
		burn = event;

		/** Log damage taken for endgame statistics */
		damageTaken += Util.getBulletDamage(event.getPower());
	}

	@Override
	public void onBulletHit(BulletHitEvent event) {
		super.onBulletHit(event);
		double power = event.getBullet().getPower();
		// Capped at the tracked enemy energy, so overkill on a final shot is not counted as damage
		// given.
		double damage = Math.min(Util.getBulletDamage(power), enemyEnergy);

		/** Log damage we gave for endgame statistics */
		damageGiven += damage;

		enemyEnergy -= damage;
		hit = event;
	}

	@Override
	public void onBulletMissed(BulletMissedEvent event) {
		miss = event;
	}

	@Override
	public void onHitWall(HitWallEvent event) {
		bang = event;
	}

	@Override
	public void onSkippedTurn(SkippedTurnEvent event) {
		super.onSkippedTurn(event);
		Util.log("Skipped Turn! (@%d)\n", getTime());
		skippedTurns++;
		skip = event;
	}

	@Override
	public void onDeath(DeathEvent event) {
		super.onDeath(event);
		if(gun != null) {
			gun.onDeath(event);
		}

		// Each pending HitByBulletEvent at death adds the energy we held at the end of the last
		// turn to the damage taken.
		for(Event e : getAllEvents()) {
			if(e instanceof HitByBulletEvent) {
				damageTaken += energy;
			}
		}
		endRound();
	}

	@Override
	public void onWin(WinEvent event) {
		super.onWin(event);
		if(gun != null) {
			gun.onWin(event);
		}
		endRound();
	}

	public void onPaint(Graphics2D g) {
		if(gun != null) {
			gun.onPaint(g);
		}
		if(movement != null) {
			movement.onPaint(g);
		}
	}

	protected void endRound() {
		if(gun != null) {
			gun.printStats();
		}
		if(movement != null) {
			movement.printStats();
		}

		Util.log(skippedTurns + " skipped turns\n");

		/** Set our statistics-related static variables to null
		 * between battles */
		if(getRoundNum() + 1 == getNumRounds()) {
			gun = null;
			movement = null;
			Util.endBattle();
		}

		/** Print damage stats */
		double percent = damageTaken / (getRoundNum() + 1);
		Util.log("Damage taken: %.2f (%.2f/%.2f)\n", damageTaken, percent, 100 - percent);

		percent = damageGiven / (getRoundNum() + 1);
		Util.log("Damage given: %.2f (%.2f/%.2f)\n", damageGiven, percent, 100 - percent);
	}
}
