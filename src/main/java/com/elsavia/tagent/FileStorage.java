/*
 * Each line of the events file is Base64 text from Encryptor.encrypt that decrypts to one or more
 * newline-separated events. save writes whatever bytes it is given plus a newline, while readAll
 * assumes that format. The file name is read from fileConfig on every call and falls back to
 * tagent_events. The AES key lives in the SDK preferences, so it outlasts this object.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elsavia.tool.Logger;
import com.elsavia.tool.PrefsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The events file: each flush appends one encrypted batch as one line; readAll gives back the
 * plain event lines of every batch; delete drops the file once it has been uploaded.
 */
public class FileStorage {
    private static final String TAG = "TagentStorage";

    StorageListener listener;
    SdkConfig.FileConfig fileConfig;
    final Encryptor encryptor;
    private final Context context;
    private final TagentDelegate delegate;

    public FileStorage(Context context, TagentDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
        this.encryptor = new Encryptor(context);
    }

    private File file() {
        // Read on every call, so setting fileConfig later moves save, readAll and delete to the
        // new file; for example, fileName "x" gives filesDir/x.
        String name = fileConfig != null && fileConfig.fileName != null ? fileConfig.fileName : "tagent_events";
        return new File(context.getFilesDir(), name);
    }

    public boolean save(byte[] data) {
        File f = file();
        // The mkdirs result is not checked; a missing directory shows up as an IOException from
        // the open below.
        f.getParentFile().mkdirs();
        // Append mode keeps earlier batches, and the trailing newline is what lets readAll split
        // batches with readLine; the data therefore must hold no newline, and encrypt's NO_WRAP
        // Base64 output has none.
        try (FileOutputStream out = new FileOutputStream(f, true)) {
            out.write(data);
            out.write('\n');
            return true;
        } catch (IOException e) {
            Logger.log(TAG, "save failed: " + e);
            return false;
        }
    }

    public List<String> readAll() {
        List<String> lines = new ArrayList<>();
        File f = file();
        // With no file yet the result is an empty list, not null.
        if (!f.exists()) {
            return lines;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(f))) {
            String batch;
            while ((batch = in.readLine()) != null) {
                String plain = encryptor.decrypt(batch);
                // A line that fails to decode or decrypt, for example after the stored key
                // changed, is skipped so the other batches still load.
                if (plain == null) {
                    Logger.log(TAG, "unreadable batch skipped");
                    continue;
                }
                // One batch can hold several events separated by newlines; empty pieces from
                // doubled newlines are dropped.
                for (String line : plain.split("\n")) {
                    if (!line.isEmpty()) {
                        lines.add(line);
                    }
                }
            }
        } catch (IOException e) {
            // On a read error, the lines gathered so far are still returned.
            Logger.log(TAG, "read failed: " + e);
        }
        return lines;
    }

    public boolean delete() {
        // Returns false when the file is absent or could not be removed.
        return file().delete();
    }

    /** Marker for whoever listens to storage; declares nothing of its own. */
    public interface StorageListener {
    }

    /**
     * AES/CBC with a random key made once per install and kept in the SDK's preferences; a batch
     * is Base64(iv + ciphertext). Returns null on failure.
     */
    public static class Encryptor {
        private final Context context;

        Encryptor(Context context) {
            this.context = context;
        }

        /**
         * The first call makes a random 16-byte (AES-128) key and stores it Base64-encoded under
         * file_key. Later calls decode that value, so every batch of the install uses one key.
         * commit writes synchronously, so the key is stored before any batch depends on it.
         */
        private SecretKeySpec key() {
            SharedPreferences prefs = PrefsUtil.get(context);
            String stored = prefs.getString("file_key", null);
            byte[] raw;
            if (stored == null) {
                raw = new byte[16];
                new SecureRandom().nextBytes(raw);
                prefs.edit().putString("file_key", Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
            } else {
                raw = Base64.decode(stored, Base64.NO_WRAP);
            }
            return new SecretKeySpec(raw, "AES");
        }

        public String encrypt(String plain) {
            try {
                // A fresh random 16-byte IV for each batch is put in front of the ciphertext. For
                // example, 20 bytes of text pad to 32, giving 48 bytes before Base64.
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[iv.length + body.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(body, 0, out, iv.length, body.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                Logger.log(TAG, "encrypt failed: " + e);
                return null;
            }
        }

        String decrypt(String batch) {
            try {
                byte[] in = Base64.decode(batch, Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // The first 16 bytes are the IV and the rest is the ciphertext, the layout encrypt
                // writes. Input shorter than 16 bytes makes the IV constructor throw
                // IllegalArgumentException, which, like bad Base64 or bad padding, yields null.
                cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
                return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return null;
            }
        }
    }
}
