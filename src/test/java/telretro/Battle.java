/*
 * Starts a Robocode engine on the directory named by the robocode.test.home system property,
 * registers itself as listener and runs one battle on an 800 by 600 field. It blocks until the
 * battle ends. Every turn's snapshot is kept in turns across all rounds, and the helpers read a
 * robot's console text or snapshots back out by its index in the robot list.
 */
package telretro;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

/**
 * One battle in the real Robocode engine, run in the test home that the build prepares, with
 * its turn snapshots kept.
 */
public class Battle extends BattleAdaptor {
	public final List<ITurnSnapshot> turns = new ArrayList<ITurnSnapshot>();
	public BattleCompletedEvent completed;

	/**
	 * Runs the battle to its end
	 * @param robots Robots, comma separated; development robots carry a '*'
	 * @param rounds Number of rounds
	 */
	public Battle(String robots, int rounds) {
		// If the property is not set, new File receives null and throws NullPointerException.
		RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("robocode.test.home")));
		engine.addBattleListener(this);
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository(robots)), true);
		engine.close();
	}

	@Override
	public void onTurnEnded(TurnEndedEvent event) {
		turns.add(event.getTurnSnapshot());
	}

	@Override
	public void onBattleCompleted(BattleCompletedEvent event) {
		completed = event;
	}

	/**
	 * @return What the robot at the index printed to its console in the round
	 */
	public String output(int round, int robot) {
		StringBuilder out = new StringBuilder();
		for(ITurnSnapshot turn : turns) {
			if(turn.getRound() == round) {
				out.append(turn.getRobots()[robot].getOutputStreamSnapshot());
			}
		}
		return out.toString();
	}

	/**
	 * @return The robot at the index in each turn
	 */
	public List<IRobotSnapshot> robot(int robot) {
		List<IRobotSnapshot> snapshots = new ArrayList<IRobotSnapshot>();
		for(ITurnSnapshot turn : turns) {
			snapshots.add(turn.getRobots()[robot]);
		}
		return snapshots;
	}
}
