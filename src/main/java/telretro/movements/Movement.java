package telretro.movements;

import telretro.core.SlaveBot;

/**
 * A bot's movement: the turn and distance it sets are what the bot moves by.
 */
public abstract class Movement extends SlaveBot {
}
