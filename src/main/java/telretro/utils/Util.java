/*
 * Holds static state that every part reads instead of asking the robot: the turn time, our
 * position and the enemy's, and the lists of our waves and the enemy's. It also supplies
 * Robocode's angle and bullet arithmetic. startRound clears the wave lists and reads the cooling
 * rate, and startTurn must run each turn before parts use time or myP.
 */
package telretro.utils;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import robocode.Rules;

import telretro.core.Bot;
import telretro.core.Wave;

/**
 * Static data pool shared by the bot and its parts, and the game's arithmetic.
 */
public class Util {
	public static int time;						/** This turn */
	public static Point2D.Double myP;			/** Our position this turn */
	public static Point2D.Double enemyP;		/** The enemy's last scanned position */
	public static List<Wave> myWaves = new ArrayList<Wave>();		/** Waves of our shots */
	public static List<Wave> enemyWaves = new ArrayList<Wave>();	/** Waves of the enemy's shots */
	public static Wave addedEnemyWave;			/** Last enemy wave recorded */
	public static Wave deletedEnemyWave;		/** Last enemy wave dropped */
	/**
	 * Set by startRound; the tests assign it directly because they start no round.
	 */
	public static double gunCoolingRate;

	/**
	 * Refreshes the pool for a new round
	 * @param bot Bot that starts the round
	 */
	public static void startRound(Bot bot) {
		// Clears before reading, so a new round starts with no waves left from the one before.
		endBattle();
		gunCoolingRate = bot.getGunCoolingRate();
	}

	/**
	 * Reads this turn's time and position
	 * @param bot Bot whose turn starts
	 */
	public static void startTurn(Bot bot) {
		time = (int) bot.getTime();
		myP = new Point2D.Double(bot.getX(), bot.getY());
	}

	/**
	 * Clears the pool between battles
	 */
	public static void endBattle() {
		myWaves.clear();
		enemyWaves.clear();
		addedEnemyWave = null;
		deletedEnemyWave = null;
	}

	/**
	 * @return value held within [min, max]
	 */
	public static double bound(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * @return angle turned into (-PI, PI]
	 */
	public static double normalize(double angle) {
		// Example: 3PI/2 gives ceil(0.25) = 1 and becomes -PI/2. PI gives ceil(0) = 0 and stays
		// PI, while -PI gives ceil(-1) = -1 and becomes PI.
		return angle - 2 * Math.PI * Math.ceil((angle - Math.PI) / (2 * Math.PI));
	}

	/**
	 * @return Absolute angle from one point to another; 0 is north, clockwise
	 */
	public static double bearing(Point2D.Double from, Point2D.Double to) {
		// The arguments are swapped from atan2(y, x), so 0 points up the y axis and angles grow
		// clockwise; from (400,300) to (500,300) gives PI/2.
		return Math.atan2(to.x - from.x, to.y - from.y);
	}

	/**
	 * @return Point at the given distance and absolute angle from a point
	 */
	public static Point2D.Double project(Point2D.Double from, double distance, double angle) {
		// The inverse of bearing, with sin for x and cos for y, so projecting by the distance
		// along bearing(p, q) lands on q.
		return new Point2D.Double(from.x + distance * Math.sin(angle), from.y + distance * Math.cos(angle));
	}

	/** Robocode's rules for a bullet of the given power */
	public static double getBulletSpeed(double power) {
		return Rules.getBulletSpeed(power);
	}

	public static double getGunHeat(double power) {
		return Rules.getGunHeat(power);
	}

	public static double getBulletDamage(double power) {
		return Rules.getBulletDamage(power);
	}

	/**
	 * @param speed Speed of the bullet
	 * @return Widest angle a robot at full speed reaches before the bullet arrives
	 */
	public static double getMaxEscape(double speed) {
		// Bullet speed never falls below 11, which is above the top speed of 8, so the asin
		// argument stays under 1; power 3 gives asin(8/11).
		return Math.asin(Rules.MAX_VELOCITY / speed);
	}

	/**
	 * @return True if the two values are equal within a small tolerance
	 */
	public static boolean equal(double a, double b) {
		return Math.abs(a - b) < 1e-6;
	}

	/**
	 * Draws a line between two points
	 */
	public static void paintLine(Graphics2D g, Point2D.Double from, Point2D.Double to) {
		// Coordinates are truncated to whole pixels.
		g.drawLine((int) from.x, (int) from.y, (int) to.x, (int) to.y);
	}

	/**
	 * Prints to the robot's console
	 */
	public static void log(String format, Object... args) {
		System.out.printf(format, args);
	}
}
