/*
 * Stages of a Competition in order; catches count only in INGAME.
 */
package de.evtetec.wildhunt.competition;

public enum CompetitionPhase {
    REGISTER,
    INGAME,
    RESULT_ANNOUNCED
}
