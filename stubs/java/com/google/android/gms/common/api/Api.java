/*
 * Stand-in for Google Play services common: an API a GoogleApiClient may use.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
