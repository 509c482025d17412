/*
 * Aims by nearest-neighbour voting over past situations. Each scan first retires the waves that
 * are passing the enemy: it writes the enemy's bin into each wave's situation and appends that
 * situation to the log. It then builds a four-feature situation for this scan, wraps it in a wave,
 * and turns the gun to the wave's angle plus the offset of the bin that the nearest logged
 * situations vote for. Util.enemyP and Util.time must be updated, and setBullet called, before
 * onScannedRobot runs.
 */
package telretro.guns;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

import robocode.Rules;
import robocode.ScannedRobotEvent;

import telretro.core.Wave;
import telretro.utils.Util;

/**
 * Dynamic clustering guess-factor gun: each wave logs the situation it was launched in with the
 * bin where the enemy stood when it arrived, and the gun aims at the bin that the logged
 * situations nearest to the current one favour.
 */
public class DCGun extends Gun {
	/**
	 * Bins from the center out to the full escape angle, so an offset of GF_ZERO bins equals one
	 * maxEscape.
	 */
	private static final int GF_ZERO = 15;
	/**
	 * Extra bins past each end hold an enemy beyond maxEscape, so the bins run from 0 to 32.
	 */
	private static final int GF_PADDING = 1;
	/** Bin of the enemy's bearing; bins run from 0 to twice this */
	private static final int GF_CENTER = GF_ZERO + GF_PADDING;

	private int clusterSize;
	private int minLog;
	private int maxLog;
	private boolean virtualWaves;

	/** Logged situations, oldest first; the last value of each is its bin */
	private ArrayDeque<double[]> log = new ArrayDeque<double[]>();
	private List<DCWave> waves = new ArrayList<DCWave>();
	/** Wave of the current situation, the one the gun aims with */
	private DCWave aimWave;
	/**
	 * Sign of the enemy's last nonzero lateral velocity, so a stopped enemy keeps the side it last
	 * moved to.
	 */
	private int lateralDirection = 1;
	private double lastVelocity;
	/**
	 * Absolute angle last aimed at, kept for onPaint's tick marks.
	 */
	private double aim;

	/**
	 * @param clusterSize Number of nearest logged situations that vote on the aim
	 * @param minLog Log size below which the gun aims straight at the enemy
	 * @param maxLog Log capacity, past which the oldest situation is dropped
	 * @param virtualWaves Log a situation with a wave every tick, not only with real shots
	 */
	public DCGun(int clusterSize, int minLog, int maxLog, boolean virtualWaves) {
		this.clusterSize = clusterSize;
		this.minLog = minLog;
		this.maxLog = maxLog;
		this.virtualWaves = virtualWaves;
	}

	/**
	 * Drops the waves still in flight at a round's start; the log lives through the battle.
	 */
	@Override
	public void run() {
		// aimWave is cleared too, so the first scan of a round adds no wave left over from the
		// round before.
		waves.clear();
		aimWave = null;
	}

	/**
	 * Logs the waves that reached the enemy, launches a wave for the current situation and aims.
	 */
	@Override
	public void onScannedRobot(ScannedRobotEvent e) {
		Iterator<DCWave> it = waves.iterator();
		while(it.hasNext()) {
			DCWave wave = it.next();
			// WaveTest shows a wave counts as passing from the tick before it reaches the point,
			// so the bin comes from the enemy's position on that tick.
			if(wave.willPass(Util.enemyP)) {
				// Mirrored so that bins above the center lie on the side the enemy was travelling.
				int index = (int) Util.bound(wave.getFactorIndex(Util.enemyP, GF_ZERO, GF_PADDING), 0, 2 * GF_CENTER);
				// Example: index 24 with direction -1 stores 16 - 8 = 8. The clamp to 0..32 keeps
				// the mirrored bin in range as well.
				wave.situation[wave.situation.length - 1] = GF_CENTER + wave.direction * (index - GF_CENTER);
				log.addLast(wave.situation);
				// The oldest entry goes first, so the log is a sliding window of the last maxLog
				// situations.
				if(log.size() > maxLog) {
					log.removeFirst();
				}
				it.remove();
			}
		}
		// A real shot was aimed with the previous situation's wave.
		if(!virtualWaves && bullet != null && aimWave != null) {
			waves.add(aimWave);
		}

		// Enemy heading minus the absolute bearing to it (our heading plus the relative bearing);
		// at PI/2 all of the enemy's speed is lateral.
		double relativeHeading = e.getHeadingRadians() - (getHeadingRadians() + e.getBearingRadians());
		double lateralVelocity = e.getVelocity() * Math.sin(relativeHeading);
		if(lateralVelocity != 0) {
			lateralDirection = lateralVelocity > 0 ? 1 : -1;
		}
		// Features are scaled to about 0..1. Distance is divided by the 1200 scan radius and
		// lateral speed by 8. The approach term gives 1 for full speed straight at us, 0.5 for
		// moving purely sideways and 0 for full speed away. The speed-change term maps -2 to 0 and
		// +1 to 1. The last slot receives the bin when the wave arrives.
		double[] situation = {
			e.getDistance() / Rules.RADAR_SCAN_RADIUS,
			Math.abs(lateralVelocity) / Rules.MAX_VELOCITY,
			(Rules.MAX_VELOCITY - e.getVelocity() * Math.cos(relativeHeading)) / (2 * Rules.MAX_VELOCITY),
			(Math.abs(e.getVelocity()) - Math.abs(lastVelocity) + 2) / 3,
			0 };
		lastVelocity = e.getVelocity();
		aimWave = new DCWave(this, situation, lateralDirection);
		if(virtualWaves) {
			waves.add(aimWave);
		}

		aim = aimWave.angle;
		if(log.size() >= minLog) {
			// Example: bin 24 with lateral direction -1 adds -8/15 of maxEscape, just over half,
			// on the enemy's side of travel; bin 16 adds nothing.
			aim += lateralDirection * (fullestBin(situation) - GF_CENTER) * aimWave.maxEscape / GF_ZERO;
		}
		// The turn is taken relative to the current gun heading and normalized, so the gun turns
		// the shorter way.
		setTurnGunRightRadians(Util.normalize(aim - getGunHeadingRadians()));
	}

	/**
	 * @param situation Current situation
	 * @return Bin most voted for by the clusterSize logged situations nearest to the situation
	 */
	private int fullestBin(double[] situation) {
		/** Distance and bin of the nearest situations, farthest on top */
		PriorityQueue<double[]> nearest = new PriorityQueue<double[]>(clusterSize, (a, b) -> Double.compare(b[0], a[0]));
		// Scans the whole log, keeping a max-heap of the clusterSize closest entries; the heap's
		// top is the farthest one kept, so a closer situation replaces it.
		for(double[] logged : log) {
			double distance = 0;
			// The last slot, which holds the bin, is left out of the squared distance.
			for(int i = 0; i < situation.length - 1; i++) {
				distance += (logged[i] - situation[i]) * (logged[i] - situation[i]);
			}
			if(nearest.size() < clusterSize || distance < nearest.peek()[0]) {
				nearest.add(new double[] {distance, logged[logged.length - 1]});
				if(nearest.size() > clusterSize) {
					nearest.poll();
				}
			}
		}
		int[] votes = new int[2 * GF_CENTER + 1];
		// Starting at the center means an empty heap aims straight. A bin takes over only with
		// strictly more votes, so a tie keeps whichever bin reached that count first in the heap's
		// iteration order.
		int fullest = GF_CENTER;
		for(double[] near : nearest) {
			int bin = (int) near[1];
			if(++votes[bin] > votes[fullest]) {
				fullest = bin;
			}
		}
		return fullest;
	}

	/**
	 * Draws the waves in flight, and the current aim as a tick mark on each
	 */
	@Override
	public void onPaint(Graphics2D g) {
		for(Wave wave : waves) {
			wave.onPaint(g, Util.time);
		}
		g.setColor(Color.green);
		for(Wave wave : waves) {
			wave.paintTickmark(g, aim);
		}
	}

	/**
	 * Wave that carries the situation it was launched in and the enemy's lateral direction then
	 */
	private static class DCWave extends Wave {
		/**
		 * The bin is written into this array when the wave passes the enemy, and the same array
		 * then lives on in the log.
		 */
		private double[] situation;
		private int direction;

		DCWave(Gun gun, double[] situation, int direction) {
			super(gun, Util.enemyP);
			this.situation = situation;
			this.direction = direction;
		}
	}
}
