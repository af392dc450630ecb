// Stand-in for the game services client: the local player's connection, which holds nothing.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
