/*
 * Asks whether a stream should play on this device or on a Cast receiver. The stream URL, the ids
 * and the display fields are read from the arguments. The positive button starts Player with the
 * URL and the ids. The negative button builds a Cast MediaInfo with title, subtitle and image
 * metadata, plus a JSON copy of a VideoInfo as custom data, and opens the library's Cast
 * controller screen.
 */
package com.renlelix.niibo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.gson.Gson;
import com.renlelix.be.VideoInfo;

import org.json.JSONObject;

public class PlayDialog  extends DialogFragment {
    public String capitulo,programa,seccion,grupo,image,subtitle,user,url,title;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every key is read with getString, so a missing argument leaves its field null.
        Bundle args = getArguments();
       url = args.getString("url");
       capitulo = args.getString("capitulo");
       programa = args.getString("programa");
       seccion = args.getString("seccion");
       grupo = args.getString("grupo");

       title = args.getString("title");
       subtitle = args.getString("subtitle");
       image = args.getString("image");
       user = args.getString("user");

        final VideoCastManager mCastManager = VideoCastManager.getInstance();

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.play_message)
                .setTitle(R.string.play_title)
                .setPositiveButton(R.string.device, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intentVideo = new Intent(getActivity().getApplicationContext(), Player.class);

                        // envio los parametros del stream
                        intentVideo.putExtra("stream", url);
                        intentVideo.putExtra("canal", Config.canalact);
                        intentVideo.putExtra("capitulo", capitulo);
                        intentVideo.putExtra("programa",programa);
                        intentVideo.putExtra("seccion", seccion);
                        intentVideo.putExtra("grupo", grupo);

                        startActivity(intentVideo);
                    }
                })
                .setNegativeButton(mCastManager.getDeviceName()==null?"CAST":mCastManager.getDeviceName(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {

                            MediaMetadata mediaMetadata =
                                    new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                            mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
                            mediaMetadata.putString(MediaMetadata.KEY_TITLE, title);
                            VideoInfo mVideoInfo = new VideoInfo();
                            mVideoInfo.setCapitulo(capitulo);
                            mVideoInfo.setPrograma(programa);
                            mVideoInfo.setSeccion(seccion);
                            mVideoInfo.setGrupo(grupo);
                            mVideoInfo.setUid(Config.uid);
                            // The device and language values are fixed here. The user, uid and
                            // current channel come from the arguments and Config.
                            mVideoInfo.setDispositivo(Config.DISPOSITIVOV);
                            mVideoInfo.setIdioma("es");
                            mVideoInfo.setUser(user);
                            mVideoInfo.setCliente(Config.canalact);


                           Log.d("Canal", Config.canalact);
                            Gson gson = new Gson();

                            // Gson turns the VideoInfo into a JSON string, which is parsed back
                            // into a JSONObject because setCustomData takes one.
                            String resjson=gson.toJson(mVideoInfo);


                            mediaMetadata.addImage(new WebImage(Uri.parse(image)));



                            // The content type is the HLS playlist MIME type. A seccion of "vivo"
                            // marks the stream as live, and any other value marks it as buffered.
                            // Any exception in this block, such as a null seccion or image, is
                            // only printed, and the dialog simply closes.
                            MediaInfo mediaInfo = new MediaInfo.Builder(url)
                                    .setContentType(Config.CONTENTTYPE)
                                    .setStreamType(seccion.equals("vivo") ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                                    .setMetadata(mediaMetadata)
                                    .setCustomData(new JSONObject(resjson))
                                    .setMediaTracks(null)
                                    .build();
                            // Starts playback at position 0 and asks the receiver to begin playing
                            // at once.
                            mCastManager.startVideoCastControllerActivity(getActivity(), mediaInfo, 0, true);
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });




        return builder.create();
    }


}
