/*
 * Holds one channel account's username and password, read from and written to a two-line file
 * named .channel in the external file cache. Each line is encoded with StringDecoder under a fixed
 * key. getInstance builds the shared instance on its first call and reloads from the file on every
 * later call, so the values follow the file; the Context given on later calls is ignored. save
 * writes only when the network is available and the pair differs from what is held in memory.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.talrolor.task.cipher.StringDecoder;
import net.jalvovia.request.ConnectivityUtil;
import net.calvatro.android.log.Logger;
import net.calvatro.android.cache.ExternalFileCache;

public class ChannelManager
{

    private static ChannelManager instance  = null;
    /**
     * Stays empty until load finds a non-empty first line. A missing file or an empty line keeps
     * the value already held.
     */
    private String                username  = "";
    private String                password  = "";
    private Context               context   = null;

    /**
     * Public, so separate instances can exist besides the shared one, and each reads the file when
     * it is built.
     */
    public ChannelManager(Context ctx)
    {
        this.context = ctx;
        load();
    }

    public static ChannelManager getInstance(Context ctx)
    {
        if (instance == null) {
            instance = new ChannelManager(ctx);
        } else {
            instance.load();
        }
        return instance;
    }

    public String getUsername()
    {
        return this.username;
    }

    public String getPassword()
    {
        return this.password;
    }

    public void load()
    {
        ExternalFileCache cache = ExternalFileCache.getCacheFor(this.context);
        if (cache.contains(".channel")) {

            // First line holds the username, second line the password
            String[] contents = readFile(cache.fileFor(".channel"));

            // readFile leaves a slot null when the file has fewer lines or reading fails.
            // TextUtils.isEmpty treats null as empty, so such slots are skipped.
            if (!TextUtils.isEmpty(contents[0])) {
                this.username = StringDecoder.decode(contents[0], "I176py7D");
            }

            if (!TextUtils.isEmpty(contents[1])) {
                this.password = StringDecoder.decode(contents[1], "I176py7D");
            }

        }
    }

    public String[] readFile(File file)
    {
        FileReader fr = null;
        BufferedReader reader = null;

        // Fixed at two slots, so only the first two lines are read. A slot past the end of the
        // file stays null.
        String[] contents = new String[2];

        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            for (int i = 0; i < contents.length; i++)
                contents[i] = reader.readLine();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable t) {
                Logger.error(t);
            }
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (Throwable t) {
                Logger.error(t);
            }
        }
        return contents;
    }

    public void save(String username, String password)
    {
        try {
            if (!ConnectivityUtil.isNetworkAvailable(this.context)) {
                return;
            }
            // Compares against the fields in memory, not the file. A null argument throws here,
            // the catch logs it, and nothing is written. The fields themselves are not updated;
            // they change on the next load.
            if (!username.equals(this.username) || !password.equals(this.password) ) {
                ExternalFileCache cache = ExternalFileCache
                        .getCacheFor(this.context);
                // createNewFile does nothing when the file exists. The writer below opens it in
                // overwrite mode, so the old lines are replaced, username first and then password,
                // in the order load reads them.
                cache.fileFor(".channel").createNewFile();
                writeFile(cache.fileFor(".channel"), username, password);
            }
        } catch (Throwable t) {
            Logger.error(t);
        }
    }

    private void writeFile(File file, String username, String password)
    {
        FileWriter fw = null;
        BufferedWriter e = null;
        try {
            fw = new FileWriter(file, false);
            e = new BufferedWriter(fw);
            e.write(StringDecoder.encode(username, "I176py7D"));
            e.newLine();
            e.write(StringDecoder.encode(password, "I176py7D"));
            e.newLine();
            e.flush();
        } catch (Throwable t) {
            Logger.error(t);
        } finally {
            try {
                if (e != null) {
                    e.close();
                }

            } catch (Throwable t) {
                Logger.error(t);
            }

            try {
                if (fw != null) {
                    fw.close();
                }

            } catch (Throwable t) {
                Logger.error(t);
            }
        }
    }
}
