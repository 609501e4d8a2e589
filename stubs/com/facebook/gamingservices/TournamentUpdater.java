/* Stand-in for the Facebook SDK's TournamentUpdater (gaming services, not served): the project only creates one. */
package com.facebook.gamingservices;

public class TournamentUpdater {
}
