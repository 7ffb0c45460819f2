/*
 * Declares an empty class that holds no state and defines no behaviour.
 */
package com.telveren.perfecttune.utilities.agents;

public class Dsr1Agent {
}
