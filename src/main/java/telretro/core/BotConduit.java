/*
 * Copies a master Bot's heading, turn, movement, energy, heat, timing and position values into a
 * SlaveBot, so the slave works from the master's current state. OneOnOneBot builds one conduit per
 * helper each round and syncs it before each use.
 */
package telretro.core;

public class BotConduit {
	private Bot master;
	private SlaveBot slave;

	public BotConduit(Bot master, SlaveBot slave) {
		this.master = master;
		this.slave = slave;
	}

	public void syncBot() {
		slave.setGunTurnRemainingRadians(master.getGunTurnRemainingRadians());
		slave.setTurnRemainingRadians(master.getTurnRemainingRadians());
		slave.setDistanceRemaining(master.getDistanceRemaining());
		slave.setGunHeadingRadians(master.getGunHeadingRadians());
		slave.setHeadingRadians(master.getHeadingRadians());
		slave.setNumRounds(master.getNumRounds());
		slave.setRoundNum(master.getRoundNum());
		slave.setVelocity(master.getVelocity());
		slave.setGunHeat(master.getGunHeat());
		slave.setEnergy(master.getEnergy());
		slave.setTime(master.getTime());
		slave.setX(master.getX());
		slave.setY(master.getY());
	}

	public SlaveBot getSlave() {
		return slave;
	}
}
