/*
 * Places one map marker per POI and can take them all off the map again.
 */
package com.lc.ss.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One marker per POI of a search result.
 */
public class PoiOverlay {
    private AMap aMap;
    private List<PoiItem> pois;
    /**
     * The markers added by addToMap, kept so removeFromMap can remove exactly those.
     */
    private List<Marker> markers = new ArrayList<>();

    public PoiOverlay(AMap aMap, List<PoiItem> pois) {
        this.aMap = aMap;
        this.pois = pois;
    }

    /**
     * Each call adds a marker for every POI, so calling it twice without removeFromMap shows each
     * POI twice.
     */
    public void addToMap() {
        for (PoiItem poi : pois) {
            markers.add(aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle()).snippet(poi.getSnippet())));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing lets a later addToMap reuse the list.
        markers.clear();
    }
}
