/*
 * Shows the channel list in a side drawer and, in the content area, a CanalSlidingTabStripFragment
 * for the chosen channel, while keeping Cast support attached to the screen. The channels come
 * from Config.lstCanales. Tapping one resets the shared Config state and calls selectItem, which
 * builds the fragment when a Dispositivo is already cached for the channel's client, or asks
 * DispositivoDAO to fetch one when it is not. The mini Runnable waits until that fragment is added
 * and then hands its MiniController to the VideoCastManager. The Cast consumer is registered in
 * onResume and removed in onPause, and SessionManager's login state picks the login or logout
 * icon.
 */
package com.renlelix.niibo;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.widgets.MiniController;
import com.renlelix.adapter.CanalAdapter;
import com.renlelix.be.Canal;
import com.renlelix.be.Dispositivo;
import com.renlelix.be.DispositivoSingleton;
import com.renlelix.dao.DispositivoDAO;
import com.renlelix.libs.CloseDialog;
import com.renlelix.libs.DataDialog;
import com.renlelix.libs.LogOutDialog;
import com.renlelix.libs.SessionManager;
import com.renlelix.libs.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    public DrawerLayout mDrawerLayout;
    private ListView mCanalesList;
    private Toolbar mToolbar;
     private ActionBarDrawerToggle mDrawerToggle;
    private ArrayList<Canal> canales;
    Fragment frg;

    private VideoCastManager mCastManager;
    private VideoCastConsumer mCastConsumer;
    private MenuItem mediaRouteMenuItem;
    private MiniController mMini;

    SessionManager session;
    private Menu menu;
    private MenuItem mItem;
    /**
     * Step handed to the Cast manager with volume key events, so each key press moves the Cast
     * device's volume by 0.1.
     */
    private final double VOLUME_INCREMENT = 0.1;
    private Integer pausa=0;
    /**
     * Starts at 0 for every new instance, so the drawer preview below runs once each time the
     * activity is created.
     */
    private Integer first=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoCastManager.checkGooglePlayServices(this);
        setContentView(R.layout.activity_main);
        mCastManager = VideoCastManager.getInstance();
        // Most callbacks are empty. Only device detection does anything, and that is limited to a
        // first-time-use check.
        mCastConsumer = new VideoCastConsumerImpl() {
            @Override
            public void onFailed(int resourceId, int statusCode) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Log.d("Consumer", "onConnectionSuspended() was called with cause: " + cause);
            }

            @Override
            public void onConnectivityRecovered() {
            }

            @Override
            public void onCastDeviceDetected(final MediaRouter.RouteInfo info) {
                Log.d("Consumer", "DeveiceDetected");
                // The flag kept by Utils means this block runs only for the first device ever
                // detected. The one second delay lets the menu's route button appear before its
                // visibility is checked.
                if (!Utils.isFtuShown(MainActivity.this)) {
                    Utils.setFtuShown(MainActivity.this);
                    Log.d("Consumer", "Route is visible: " + info);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaRouteMenuItem.isVisible()) {
                                Log.d("Consumer", "Cast Icon is visible: " + info.getName());
                                showFtu();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onConnectionFailed(ConnectionResult result) {
            }

        };

         // Session Manager Class
        session = new SessionManager(getApplicationContext());

        // Any exception during setup, such as an empty channel list or an out-of-range
        // Config.canalactindex, sends the user to SplashActivity and finishes this activity.
        try {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mCanalesList = (ListView) findViewById(R.id.left_drawer);

            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                    Gravity.START);

            // Set the adapter for the list view
            canales=Config.lstCanales;
            CanalAdapter canalAdapter=new CanalAdapter(this,canales);
            // The current client id is derived from the stored index. For example, index 2 makes
            // Config.canalact the client of the third channel.
            Config.canalact= canales.get(Config.canalactindex).getCliente();
            mCanalesList.setAdapter(canalAdapter);
            // Set the list's click listener
            mCanalesList.setOnItemClickListener(new CanalItemClickListener());

            // Enable ActionBar app icon to behave as action to toggle nav drawer
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
            getSupportActionBar().setLogo(R.drawable.niibo);
            getSupportActionBar().setTitle("");

            // Get the ActionBar here to configure the way it behaves.
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.header_fondo));

            // ActionBarDrawerToggle ties together the the proper interactions
            // between the sliding drawer and the action bar app icon
            mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,
                    R.drawable.ic_drawer, R.string.drawer_open,
                    R.string.drawer_close) {


                public void onDrawerClosed(View view) {
                }

                public void onDrawerOpened(View drawerView) {
                }

            };

            // Registering the toggle as the drawer listener keeps the home indicator in step with
            // the drawer as it opens and closes.
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // Channel 0 is selected only on a fresh start. When the activity is restored, the
            // FragmentManager brings back the earlier content fragment.
            if (savedInstanceState == null) {
                selectItem(0);
            }



            // Opens the drawer as a preview and posts a close 3000 ms later on the drawer's own
            // view.
            if(first==0) {
                mDrawerLayout.openDrawer(mCanalesList);


                Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawer(mCanalesList);
                    }
                };
                mDrawerLayout.postDelayed(r, 3000);
                first=1;
            }

            // Tries to resume an earlier Cast session, passing 20 to the library.
            mCastManager.reconnectSessionIfPossible(20);
        }
        catch (Exception ex)
        {
            // Redirección a la pantalla de inicio
            Intent intent = new Intent(this, SplashActivity.class);

            startActivity(intent);
            finish();
         }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;

        // The same item serves as both login and logout, and its icon follows the session state.
        mItem =  this.menu.findItem(R.id.action_logout);
        if(session.isLoggedIn())
        {
            mItem.setIcon(R.drawable.icon_logout);

        }
        else
        {
            mItem.setIcon(R.drawable.icon_login);
         }


        // The returned route item is kept so that onCastDeviceDetected can check whether the Cast
        // icon is visible.
        mediaRouteMenuItem = mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        return super.onCreateOptionsMenu(this.menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button toggles the drawer directly instead of going through mDrawerToggle.
            case android.R.id.home: {

                if (mDrawerLayout.isDrawerOpen(mCanalesList)) {
                    mDrawerLayout.closeDrawer(mCanalesList);
                } else {
                    mDrawerLayout.openDrawer(mCanalesList);
                }
                break;
            }
            case R.id.action_logout:
            {

                if(session.isLoggedIn())
                {
                    // Alert Dialog
                    LogOutDialog lod = new LogOutDialog(MainActivity.this,mItem);
                    lod.show(getFragmentManager(), "LogOutDialog");
                }
                else
                {
                    // Redireccio a la página principal de login
                    Intent intentInicio = new Intent(this,LoginActivity.class);
                    // Closing all the Activities
                    intentInicio.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Add new Flag to start new Activity
                    intentInicio.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentInicio);
                }


                break;
            }
        }
        // Runs after every item. The dialog shown above has not been answered yet, so the icon
        // matches the session state as it is right now.
        mItem =  menu.findItem(R.id.action_logout);
        if(session.isLoggedIn())
        {
            mItem.setIcon(R.drawable.icon_logout);

        }
        else
        {
            mItem.setIcon(R.drawable.icon_login);

        }
        return super.onOptionsItemSelected(item);
    }

    private class CanalItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Switching channels clears the shared recording state. Setting entroNpvr to 0 makes
            // NpvrFragment reset its lists, the page goes back to 6, and the date fields go to 0.
            // Tapping position 3, for example, stores index 3 and that channel's client.
            Config.entroNpvr=0;
            Config.posactual=6;
            Config.lista1=null;
            Config.lista2=null;
            Config.lista3=null;
            Config.lista4=null;
            Config.lista5=null;
            Config.lista6=null;
            Config.lista7=null;
            Config.anion=0;
            Config.mesn=0;
            Config.dian=0;
            Config.canalact=canales.get(position).getCliente();
            Config.canalactindex=position;
            selectItem(position);
        }
    }




    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Shows the one-time data notice before any channel is restored.
        DataMessage();



        // A nonzero index means another channel was chosen earlier. After onCreate has shown
        // channel 0, the fragment is replaced with that channel, and the mini controller is
        // attached again once there is a fragment for it.
        if(Config.canalactindex!=0){
            selectItem(Config.canalactindex);

            if (frg != null) {
                mDrawerLayout.post(mini);
            }
        }


        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    // Attaches the mini controller once the channel fragment is added, retrying every 500 ms
    Runnable mini= new Runnable() {

        @Override
        public void run() {

            // frg is the fragment most recently set by selectItem. If another channel is chosen
            // while this is retrying, the retry follows the new fragment. The cast relies on frg
            // always being a CanalSlidingTabStripFragment.
            if(frg.isAdded()){

                mMini=(MiniController) ((CanalSlidingTabStripFragment) frg).rootView.findViewById(R.id.miniController);
                mCastManager.addMiniController(mMini);
            }else
            {

                mDrawerLayout.postDelayed(mini, 500);
            }

        }

    };



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Looks up the cached Dispositivo by the channel's client id. If one exists, the content is
     * replaced with a new fragment that carries the client and the image path. If not, the fetch
     * is delegated to DispositivoDAO with the client, the position and 2, and no fragment is shown
     * by this call. The drawer closes in both cases.
     */
    public void selectItem(int position) {

         Canal canal = canales.get(position);
         Dispositivo oDispositivo =  DispositivoSingleton.getInstancia().getDispositivo( canal.getCliente());

        if (oDispositivo!=null){
            Bundle args = new Bundle();

            CanalSlidingTabStripFragment fragment = CanalSlidingTabStripFragment.newInstance();
            args.putString(CanalSlidingTabStripFragment.CLIENTE_CANAL,canal.getCliente());
            args.putString(CanalSlidingTabStripFragment.CANAL_DRAWABLE,canal.getRutaImagen());
            fragment.setArguments(args);
            frg=fragment;
            // Posted before the commit. The commit is asynchronous, so the first run usually finds
            // the fragment not yet added and retries.
            mDrawerLayout.post(mini);
             FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.content, fragment,CanalSlidingTabStripFragment.TAG).commit();

        }else {
            DispositivoDAO oDispositivoDAO=new DispositivoDAO(this);
            oDispositivoDAO.obtenerDispositivo(canal.getCliente(),position,2);
        }


        // Close the drawer
        mDrawerLayout.closeDrawer(mCanalesList);
    }

    @Override
    public void onBackPressed() {

        // When this is the only activity left in the task, the user is asked to confirm closing
        // instead of simply leaving.
        if(isLastActivity()) {

            CloseDialog cd = new CloseDialog(this,this);
            cd.show(getFragmentManager(), "CloseDialog");
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Scans up to 1024 running tasks and stops at the first one whose base activity belongs to
     * this package. It returns true only when that task holds exactly one activity, and false when
     * no such task is found.
     */
    private boolean isLastActivity() {
        boolean ret = false;

        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1024);
        String ourAppPackageName = this.getPackageName();

        for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {

            if (ourAppPackageName.equals(taskInfo.baseActivity.getPackageName())) {
                ret = (taskInfo.numActivities == 1);
                break;
            }
        }
        return ret;
    }

    public void DataMessage(){

        // The flag defaults to true, so on the first launch the dialog is shown and the flag is
        // set to false. commit writes it synchronously, so the dialog is not shown again.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        if (settings.getBoolean("my_first_time",true)){


            Log.d("DataMessage", "Muestra Dialog");

            DataDialog dData = new DataDialog();
            dData.show(getFragmentManager(), "DataDialog");

            settings.edit().putBoolean("my_first_time",false).commit();

        }



    }







    @Override
    public void onResume() {
        // The consumer registration and the UI counter increment are paired with the removal and
        // decrement in onPause. This keeps the library's count of visible screens balanced.
        mCastManager = VideoCastManager.getInstance();
        mCastManager.addVideoCastConsumer(mCastConsumer);
        mCastManager.incrementUiCounter();
        super.onResume();
    }

    @Override
    public void onPause() {
        mCastManager.decrementUiCounter();
        mCastManager.removeVideoCastConsumer(mCastConsumer);
        super.onPause();
    }

    @Override

    public void onRestart() {
        super.onRestart();

    }


    private void showFtu() {
        Toast.makeText(this, R.string.ftu_cast, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Detaches the mini controller from the Cast manager before the view goes away, and drops
        // the consumer reference. mMini is null when no channel fragment was ever shown here.
        if (null != mCastManager && null != mMini) {
            mMini.removeOnMiniControllerChangedListener(mCastManager);
            mCastManager.removeMiniController(mMini);
            mCastConsumer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys go to the Cast manager first. Only events it does not consume reach the
        // default handling.
        return mCastManager.onDispatchVolumeKeyEvent(event, VOLUME_INCREMENT)
                || super.dispatchKeyEvent(event);
    }








}
