/*
 * Sets up a one-on-one bot with black and red colors and a DCGun, and picks each bullet's power
 * from both bots' energy and the distance.
 */
package telretro.beta;

import java.awt.Color;

import telretro.core.OneOnOneBot;
import telretro.guns.DCGun;
import telretro.guns.Gun;

public class SimontiusClay extends OneOnOneBot {

	@Override
	public Gun getGun() {
		return new DCGun(35, 500, 26000, true);
	}

	@Override
	public void run() {
		setColors(Color.BLACK, Color.BLACK, Color.RED);
		super.run();
		if(getOthers() == 0) {
			onScannedRobot(lastScanEvent);
		}
	}

	@Override
	protected double getNextBulletPower() {
		if(scan == null) {
			return 1.9;
		}

		double myEnergy = getEnergy();
		double enemyEnergy = scan.getEnergy();
		// The first matching branch wins, and && binds before || at 39. Example: our 20 against
		// their 30 picks 1.59, then min(1.59, 30/4 = 7.5, 20) keeps 1.59.
		double bulletPower;
		if(myEnergy < 5) {
			bulletPower = 1;
		} else if(myEnergy < 15 && enemyEnergy > myEnergy) {
			bulletPower = 1.4;
		} else if(myEnergy < 25 && enemyEnergy > myEnergy
				|| myEnergy < enemyEnergy - 20) {
			bulletPower = 1.59;
		} else if(scan.getDistance() < 250) {
			bulletPower = 2.39;
		} else {
			bulletPower = 1.9;
		}

		// These caps keep a shot no stronger than a quarter of the enemy's energy and no more than
		// our own energy.
		bulletPower = Math.min(bulletPower, enemyEnergy / 4);
		bulletPower = Math.min(bulletPower, myEnergy);
		return bulletPower;
	}
}
