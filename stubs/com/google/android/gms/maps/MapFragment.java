/*
 * Stand-in for the Maps library's fragment, a renderer that can't be had here: it shows a plain
 * surface and holds the GoogleMap the app draws on.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View surface = new View(inflater.getContext());
		surface.setBackgroundColor(Color.rgb(170, 210, 160));
		return surface;
	}

	/**
	 * Never null here, unlike the real fragment before its map is ready.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
