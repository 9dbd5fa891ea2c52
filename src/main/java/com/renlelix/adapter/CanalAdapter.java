/*
 * Binds a list of Canal objects to list rows, and inflates an item_canal row only when no recycled
 * view is passed in. Each row's background and badge visibility are chosen from the channel's DVR
 * and VOD flags. Its logo is loaded through the shared ImageLoader with one options set built in
 * the constructor. The adapter keeps the caller's list by reference rather than copying it.
 */
package com.renlelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlelix.be.Canal;
import com.renlelix.niibo.R;

import java.util.ArrayList;

public class CanalAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Canal> canales;
	ImageLoader imageLoader;
    DisplayImageOptions options;

	public CanalAdapter(Activity activity, ArrayList<Canal> canales) {
		this.activity = activity;
		this.canales = canales;
		  imageLoader = ImageLoader.getInstance();
		  
		    // Built once per adapter and reused for every row. The empty_photo drawable shows
		    // while loading and when the URI is empty, images are cached in memory and on disk,
		    // EXIF orientation is honored, and RGB_565 decoding uses 2 bytes per pixel instead of
		    // 4.
		    options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.empty_photo)
		    .showImageForEmptyUri(R.drawable.empty_photo)
		    .cacheInMemory(true)
		    .cacheOnDisc(true)
		    .considerExifParams(true)
		    .bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	@Override
	public int getCount() {
		return canales.size();
	}

	@Override
	public Object getItem(int position) {
		return canales.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the channel's own code, not its position.
		return canales.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row keeps the background and visibility set for its previous channel, so each
		// branch below resets every view it touches.
		if (convertView == null)
			vi = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_canal, null);
		Canal canal = canales.get(position);
		ImageView imagenCanal = (ImageView) vi.findViewById(R.id.imagenCanal);

		// DVR is checked first, so a channel flagged both DVR and VOD shows textoCanalVerde and
		// hides textoCanalRojo.
		if (canal.isDvr()){
			RelativeLayout itemCanal = (RelativeLayout) vi.findViewById(R.id.itemCanal);
			itemCanal.setBackgroundColor(Color.parseColor("#0B3854"));
			RelativeLayout linearLayoutNew = (RelativeLayout) vi.findViewById(R.id.linearLayoutNew);
			linearLayoutNew.setVisibility(View.VISIBLE);
			TextView textoCanalVerde = (TextView) vi.findViewById(R.id.textoCanalVerde);
			textoCanalVerde.setVisibility(View.VISIBLE);
			TextView textoCanalRojo = (TextView) vi.findViewById(R.id.textoCanalRojo);
			textoCanalRojo.setVisibility(View.INVISIBLE);
		}else if(canal.isVod()){
			RelativeLayout itemCanal = (RelativeLayout) vi.findViewById(R.id.itemCanal);
			// The channel named Estudio5 keeps the plain background even when it is VOD. Other VOD
			// channels get the same background as DVR rows.
			if("Estudio5".equals(canal.getNombre())){
				itemCanal.setBackgroundColor(Color.parseColor("#35373a"));
			}else{
				itemCanal.setBackgroundColor(Color.parseColor("#0B3854"));
			}
			RelativeLayout linearLayoutNew = (RelativeLayout) vi.findViewById(R.id.linearLayoutNew);
			linearLayoutNew.setVisibility(View.VISIBLE);
			TextView textoCanalRojo = (TextView) vi.findViewById(R.id.textoCanalRojo);
			textoCanalRojo.setVisibility(View.VISIBLE);
			TextView textoCanalVerde = (TextView) vi.findViewById(R.id.textoCanalVerde);
			textoCanalVerde.setVisibility(View.INVISIBLE);
		}else{
			RelativeLayout itemCanal = (RelativeLayout) vi.findViewById(R.id.itemCanal);
			itemCanal.setBackgroundColor(Color.parseColor("#35373a"));
			RelativeLayout linearLayoutNew = (RelativeLayout) vi.findViewById(R.id.linearLayoutNew);
			linearLayoutNew.setVisibility(View.INVISIBLE);	
		}
		// The image loads asynchronously, and the placeholder from options shows until it arrives.
		imageLoader.displayImage(canal.getRutaImagen(), imagenCanal, options );
		return vi;
	}		
}
