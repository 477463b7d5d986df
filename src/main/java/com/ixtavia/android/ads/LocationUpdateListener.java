/*
 * A one-shot location listener for an AdFetcher. It stores the first fix and its wall-clock time
 * in the fetcher, then calls onLocationUpdated. Provider and status callbacks are ignored.
 */
package com.ixtavia.android.ads;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

// Many methods intentionally do nothing.
final class LocationUpdateListener implements LocationListener {
    private AdFetcher adFetcher;
    private final LocationManager locationManager;

    LocationUpdateListener(AdFetcher fetcher,
            LocationManager locationManager) {
        adFetcher = fetcher;
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        adFetcher.location = location;
        adFetcher.locationTime = System.currentTimeMillis();
        adFetcher.onLocationUpdated();
        // Unregistering after the first fix means a later update needs a new registration.
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
