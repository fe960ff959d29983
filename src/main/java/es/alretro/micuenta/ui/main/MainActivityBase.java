/*
 * Base activity for a WebView screen that answers page file-upload requests with a system chooser.
 * The chooser offers content picking and, when a camera app and a new photo file are both
 * available, camera capture. It checks storage and camera permissions, which are reported as held
 * from Android 10 on. It keeps the page's pending callback in fileCallback and the photo's file
 * URI in CAMERA_FILE_PATH. A subclass must assign someActivityResultLauncher and handle its result
 * before any chooser opens.
 */
package es.alretro.micuenta.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivityBase extends AppCompatActivity {

    public static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Pending page callback, set by onShowFileChooser; it should be answered once and then cleared
     * by whoever gets the result.
     */
    public ValueCallback<Uri[]> fileCallback;

    /**
     * Set to a file: URI of the newest photo file each time the camera option is prepared; it is
     * used when the chooser returns without picked data.
     */
    String CAMERA_FILE_PATH;
    String INTENT_PHOTO = "intent_photo";
    public String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
            };

    public ActivityResultLauncher<Intent> someActivityResultLauncher;

    /**
     * Creates an empty .jpg in the public Pictures directory named FILE_, then the day as
     * yyyyMMdd, a dash and a unique suffix added by createTempFile; it throws IOException if the
     * file cannot be created.
     */
    private File createImg() throws IOException {
        String fecha = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String nameFoto = "FILE_" + fecha + "-";
        File dirFotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(nameFoto, ".jpg", dirFotos);
    }

    /**
     * Offers to open this app's system details page so the user can grant permissions; No only
     * closes the dialog.
     */
    public void showSettingDialog(){
        new AlertDialog.Builder(this)
                .setMessage("Habilitar permisos para enviar archivos o fotos")
                .setPositiveButton("Sí", (dialog, which) -> {
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(i);
                })
                .setNegativeButton("No", null)
                .create()
                .show();
    }

    public Boolean checkIfHasPermissions() {

        return hasPermissions(this, PERMISSIONS);
    }

    /**
     * From Android 10 (Q) on it returns true without checking. Below that it returns false at the
     * first permission not granted, and a null context or array yields true.
     */
    public boolean hasPermissions(Context contex, String... permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true;

        if (contex != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(contex, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void askForPermissions(){

        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);

    }

    /**
     * Inner class so it can reach the activity's fileCallback, launcher and permission helpers.
     */
    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if(!checkIfHasPermissions()) {
                //Si no tengo permisos mostramos una alerta con la opción de ir hacia los permisos
                showSettingDialog();
                // False asks WebView to use its default handling, so this callback is not stored
                // and any earlier pending one stays as it was.
                return false;
            }

            //_________________________ CANCEL ANY PENDING FILE CALLBACK ___________________________

            if(fileCallback != null){
                // WebView expects each callback answered once, so a request still waiting is
                // answered with null, meaning cancelled, before the new one replaces it.
                fileCallback.onReceiveValue(null);
            }

            fileCallback = filePathCallback;

            //_________________________ CANCEL ANY PENDING FILE CALLBACK ___________________________

            // _______________________________ CAMERA IMAGE ___________________________________

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                // Create the File where the photo should go
                File photoFile = null;
                try {

                    photoFile = createImg();

                } catch (IOException ex) {
                    Toast.makeText(MainActivityBase.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The result handler falls back to this URI when the chooser comes back with
                    // no data, which is the camera case.
                    CAMERA_FILE_PATH = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(INTENT_PHOTO, CAMERA_FILE_PATH); // Track photo actual location
                    // EXTRA_OUTPUT makes the camera app write the full image into photoFile
                    // instead of returning only a thumbnail.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                }
                else{
                    // Without a photo file the camera option is left out, so it is not offered
                    // without a place to save the image.
                    takePictureIntent = null;
                }
            }

            // _______________________________ CAMERA IMAGE ___________________________________

            // Seleccionar imagen
            Intent intentSelect = new Intent(Intent.ACTION_GET_CONTENT);
            intentSelect.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type is accepted; CATEGORY_OPENABLE limits results to content that can be
            // opened as a stream.
            intentSelect.setType("*/*");

            // Array de intenciones
            Intent [] intentArray;
            // Initial intents are shown beside the picker in the chooser; an empty array leaves
            // content picking only.
            if(takePictureIntent != null) {
                intentArray = new Intent [] {takePictureIntent};
            }
            else{
                intentArray = new Intent [0];
            }

            Intent chooserIntent = new Intent (Intent.ACTION_CHOOSER);

            chooserIntent.putExtra(Intent.EXTRA_INTENT, intentSelect);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Seleccione la cámara");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            someActivityResultLauncher.launch(chooserIntent);

            // True tells WebView that filePathCallback will be answered, later, by the launcher's
            // result handler.
            return true;
        }
    }

}
