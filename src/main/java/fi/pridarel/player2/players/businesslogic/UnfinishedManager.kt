/*
 * Declares an empty class; mode 0 of UnfinishedRippleFunction casts it but reads nothing from it.
 */
package fi.pridarel.player2.players.businesslogic

public class UnfinishedManager
