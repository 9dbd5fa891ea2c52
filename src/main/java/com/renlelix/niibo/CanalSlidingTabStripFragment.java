/*
 * Fragment for one channel: it shows the channel image, a row of tabs and a ViewPager of live,
 * on-demand and seven-day pages, each present only when the client's device record enables it. The
 * arguments must carry the client name and the image string. onViewCreated looks up the device
 * record and then builds the adapter, whose constructor fills the tab row, the label array and the
 * page count; the page-change listener and getItem read these later. A MiniController pads the
 * pager while it is visible.
 */
package com.renlelix.niibo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.libraries.cast.companionlibrary.widgets.MiniController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlelix.be.Dispositivo;
import com.renlelix.be.DispositivoSingleton;

public class CanalSlidingTabStripFragment extends Fragment {

	public final static String TAG = CanalSlidingTabStripFragment.class
			.getSimpleName();
	/**
	 * Argument keys: the client name, used to find the device record and build the pages, and the
	 * channel image URI string.
	 */
	public static String CLIENTE_CANAL = "canalfragment";
	public static String CANAL_DRAWABLE = "canalDrawable";
	private LinearLayout tabs = null;
	private ViewPager pager = null;
	/**
	 * Page count, reset to zero and raised by the adapter constructor, and returned by getCount.
	 */
	private int cantidad_paginas = 0;
	/**
	 * Tab label per pager position; at most three slots are filled, in the order LIVE, VOD, 7
	 * DAYS, skipping the disabled ones.
	 */
	private String[] paginas = new String[4];
	private MiniController mMini;
	public View rootView;
	private View frame;
	private Dispositivo oDispositivo;

	ImageLoader imageLoader;

	DisplayImageOptions options;

	public static CanalSlidingTabStripFragment newInstance() {
		return new CanalSlidingTabStripFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// Shows the empty photo while loading or when the URI is empty, caches in memory and on
		// disk, and decodes to RGB_565, which takes two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The fragment object survives configuration changes but its view is rebuilt, so
		// onViewCreated runs again and builds new tabs.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			 
 
		return inflater.inflate(R.layout.pager, container, false);

	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Null arguments would throw at the first getString, so callers must set them.
		Bundle args = getArguments();

		oDispositivo = DispositivoSingleton.getInstancia().getDispositivo(
				args.getString(CLIENTE_CANAL));
		ImageView imagenCanal = (ImageView) view
				.findViewById(R.id.imagenCanal);

		tabs = (LinearLayout) view.findViewById(R.id.tabs);
		rootView = view.findViewById(R.id.rootView);
		frame=view.findViewById(R.id.pager);
		 
        // Initialize the mini controller view from the library
        mMini = (MiniController) rootView.findViewById(R.id.miniController);
      
		// Registering for a visibility change call back to change the layout
        mMini.registerListener(new MiniController.MyListener() {
            @Override
            public void onSetVisibilityCalled(int visibility) {
            	//ajustar
    			try {
					switch (visibility) {
					case MiniController.VISIBLE:
					
						// While the mini controller is visible, the pager gets bottom padding
						// equal to padding_content so its lower edge stays clear of the
						// controller; any other visibility removes the padding.
						frame.setPadding(0, 0,0, (int) getResources().getDimension(R.dimen.padding_content));
						break;
					case MiniController.INVISIBLE:
						frame.setPadding(0, 0,	0,0);
						break;
					case MiniController.GONE:
						frame.setPadding(0, 0,	0,0);
			 		break;
					default:
						 frame.setPadding(0, 0,	0,0);
						break;
					} //fin switch

				} //fin try
				catch (Exception e) {
					e.printStackTrace();
				}
            }

			 
        });

		
 
		
		
		

 
		view.getResources().getIdentifier(args.getString(CANAL_DRAWABLE), null,
				getActivity().getPackageName());
 	// The same string is set as a URI directly and then handed to the image loader, which loads it
 	// asynchronously with the placeholder and caching options.
 	imagenCanal.setImageURI(Uri
				.parse(args.getString(CANAL_DRAWABLE)));
		
		imageLoader.displayImage(args.getString(CANAL_DRAWABLE),
				imagenCanal, options);


		pager = (ViewPager) view.findViewById(R.id.pager);
		// Building the adapter adds the tab views to the row and sets cantidad_paginas, so it must
		// come after tabs is found and before setAdapter reads getCount.
		ColeccionPaginasAdapter adapter = new ColeccionPaginasAdapter(
				getChildFragmentManager(), args.getString(CLIENTE_CANAL));
 
		pager.setAdapter(adapter);
		// Four density-independent pixels converted to pixels; on a 1.5 density screen that is 6.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin); 
		pager.setCurrentItem(0);
		// With at most three pages, a limit of three keeps every page alive while tabs are
		// switched.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// Each tab is a horizontal layout with the icon at child 0 and the text at child
				// 1, the order the adapter adds them in. Every tab is first reset to the inactive
				// look, then the selected one is highlighted.
				if (tabs.getChildCount() > 0) {
					LinearLayout view = (LinearLayout) tabs
							.getChildAt(pager.getCurrentItem());
					for (int i = 0; i < tabs.getChildCount(); i++) {

						LinearLayout itemMenu = (LinearLayout) tabs
								.getChildAt(i);
						itemMenu.setBackgroundColor(Color.TRANSPARENT);

						TextView textoIcon = (TextView) itemMenu.getChildAt(1);
						textoIcon.setTextColor(Color.parseColor("#aeaeae"));
						if (paginas[i] == "LIVE") {
							ImageView media = (ImageView) itemMenu.getChildAt(0);
							media.setBackgroundResource(R.drawable.live);
						}
						else if (paginas[i] == "VOD") {
							ImageView media = (ImageView) itemMenu.getChildAt(0);
							media.setBackgroundResource(R.drawable.vod);
						}
						else if (paginas[i] == "7 DAYS") {
							ImageView media = (ImageView) itemMenu.getChildAt(0);
							media.setBackgroundResource(R.drawable.dvr);
						}

					}

					// The tab at the current item gets the blue background, white text and the
					// active icon for its label.
					view.setBackgroundColor(Color.parseColor("#2899d8"));
					TextView textoIcon = (TextView) view.getChildAt(1);
					textoIcon.setTextColor(Color.parseColor("#ffffff"));

					if (paginas[pager.getCurrentItem()] == "LIVE") {
						ImageView media = (ImageView) view.getChildAt(0);
						media.setBackgroundResource(R.drawable.live_activo);

					}
					else if (paginas[pager.getCurrentItem()] == "VOD") {
						ImageView media = (ImageView) view.getChildAt(0);
						media.setBackgroundResource(R.drawable.vod_activo);

					}
					else  if (paginas[pager.getCurrentItem()] == "7 DAYS") {
						ImageView media = (ImageView) view.getChildAt(0);
						media.setBackgroundResource(R.drawable.dvr_activo);

					}

				}

			}

		});

	}

	// Clase de tipo FragmentPagerAdapter, el encargado de manejar las pestañas
	// QUE SE MMUESTRAN EN EL HEADER (tabs) Y ADEMAS YA CON TABS INSTANCIA
	// SUS RESPECTIVOS FRAGMENTS SI la propiedad de
	// habilitar esos servicios esta encendida
	public class ColeccionPaginasAdapter extends FragmentPagerAdapter {
		private String cliente;

		/**
		 * 
		 * @param fm
		 * @param cliente
		 *            (nombre del cliente que se pasa a cada fragment)
		 */
		public ColeccionPaginasAdapter(FragmentManager fm, String cliente) {
			super(fm);
			this.cliente = cliente;
			// Reset here because the constructor is the only code that fills paginas and the tab
			// row.
			cantidad_paginas = 0;
			final int pageMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
							.getDisplayMetrics());
			int usadoPagemargin = pageMargin;
			// A 4-pixel margin means density 1.0, where the value is raised to 6. Tab padding is
			// three times it sideways and four times it vertically: 18 and 24 pixels there, or 24
			// and 32 at density 2.
			if (pageMargin == 4) {
				usadoPagemargin = pageMargin + 2;
			}

			// A device flag equal to "1" adds a tab; for example, with live off and the other two
			// on, paginas becomes VOD then 7 DAYS and the count ends at 2.
			if (oDispositivo.getIsVivo().equals("1")) {

				LinearLayout tab = new LinearLayout(getActivity()
						.getApplicationContext());
				paginas[cantidad_paginas] = "LIVE";
				ImageView imagenVivo = null;

				TextView textoVivo = new TextView(getActivity()
						.getApplicationContext());
				textoVivo.setPadding(usadoPagemargin * 3, 0, 0, 0);

				textoVivo.setText(getResources().getString(R.string.vivo));
				textoVivo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

				// The live tab is checked first, so the count is zero here and it starts as the
				// selected tab with the active icon, white text and blue background.
				if (cantidad_paginas == 0) {
					imagenVivo = new ImageView(getActivity()
							.getApplicationContext());
					imagenVivo.setBackgroundResource(R.drawable.live_activo);
					textoVivo.setTextColor(Color.parseColor("#ffffff"));
				}

				tab.addView(imagenVivo);

				tab.addView(textoVivo);
				// The tag holds this tab's pager position; a click moves the pager there, and
				// onPageSelected then recolors the row.
				tab.setTag(cantidad_paginas);

				tab.setBackgroundColor(Color.parseColor("#2899d8"));

				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pager.setCurrentItem((Integer) tab.getTag());

					}
				});

				tab.setPadding(usadoPagemargin * 3, usadoPagemargin * 4,
						usadoPagemargin * 3, usadoPagemargin * 4);
				tabs.addView(tab);
				cantidad_paginas++;
			}
			if (oDispositivo.getIsVod().equals("1")) // agregar pagina de VOD al
			// tabstrip
			{
				paginas[cantidad_paginas] = "VOD";
				LinearLayout tab = new LinearLayout(getActivity()
						.getApplicationContext());
				// Tagged before the increment, so the tag equals this tab's position.
				tab.setTag(cantidad_paginas);
				TextView textoVod = new TextView(getActivity()
						.getApplicationContext());
				textoVod.setPadding(usadoPagemargin * 3, 0, 0, 0);

				textoVod.setText(getResources().getString(R.string.vod));
				textoVod.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

				textoVod.setTextColor(Color.parseColor("#aeaeae"));
				cantidad_paginas++;

				// After the increment, a count of 1 means VOD is the first tab, so it starts with
				// the active icon and white text.
				if (cantidad_paginas == 1) // Si es el primer fragment en el
				// orden de las pestañas
				{
					ImageView imageVod = new ImageView(getActivity()
							.getApplicationContext());
					imageVod.setBackgroundResource(R.drawable.vod_activo);
					tab.addView(imageVod);
					textoVod.setTextColor(Color.parseColor("#ffffff"));
				} else {
					ImageView imageVod = new ImageView(getActivity()
							.getApplicationContext());
					imageVod.setBackgroundResource(R.drawable.vod);
					tab.addView(imageVod);
				}
				tab.setPadding(usadoPagemargin * 3, usadoPagemargin * 4,
						usadoPagemargin * 3, usadoPagemargin * 4);
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager.setCurrentItem((Integer) tab.getTag());
					}
				});

				// The text goes in after the icon so it lands at child 1, where onPageSelected
				// looks for it.
				tab.addView(textoVod);
				tabs.addView(tab);

			}
			if (oDispositivo.getIsNpvr().equals("1")) { // agregar pagina de 7 DAYS
				// al tapstrip
				paginas[cantidad_paginas] = "7 DAYS";
				LinearLayout tab = new LinearLayout(getActivity()
						.getApplicationContext());
				tab.setTag(cantidad_paginas);
				TextView textoDvr = new TextView(getActivity()
						.getApplicationContext());

				textoDvr.setText(getResources().getString(R.string.dvr));
				textoDvr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				textoDvr.setPadding(usadoPagemargin * 3, 0, 0, 0);
				textoDvr.setTextColor(Color.parseColor("#aeaeae"));
				cantidad_paginas++;

				if (cantidad_paginas == 1) {
					ImageView imageDvr = new ImageView(getActivity()
							.getApplicationContext());
					imageDvr.setBackgroundResource(R.drawable.dvr_activo);
					tab.addView(imageDvr);
					textoDvr.setTextColor(Color.parseColor("#ffffff"));
				} else {
					ImageView imageDvr = new ImageView(getActivity()
							.getApplicationContext());
					imageDvr.setBackgroundResource(R.drawable.dvr);
					tab.addView(imageDvr);
				}

				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pager.setCurrentItem((Integer) tab.getTag());

					}
				});

				tab.addView(textoDvr);
				tab.setPadding(usadoPagemargin * 3, usadoPagemargin * 4,
						usadoPagemargin * 3, usadoPagemargin * 4);
				tabs.addView(tab);

			}

		}
 

		public CharSequence getPageTitle(int position) {
			return paginas[position];
		}

		@Override
		public int getCount() {

			return cantidad_paginas;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (paginas[position] == "LIVE") {
				fragment = VivoFragment.newInstance(cliente);
			} else if (paginas[position] == "VOD") {
				// For that one client name the VOD page uses MexicoFragment instead of
				// VodFragment.
				if (cliente.compareTo("cinedeoromexicano")==0)
				{
					fragment = MexicoFragment.newInstance(cliente);
				}
				else
				{
					fragment = VodFragment.newInstance(cliente);
				}
			} else if (paginas[position] == "7 DAYS") {
				fragment = NpvrFragment.newInstance(cliente);
			}

			// For a position below the page count, the label is one of the three, so a fragment is
			// created.
			return fragment;
		}

	}
}
