/*
 * Copies selected logcat lines of this app's process into dated text files under the external
 * cache directory. When debug mode or AdConfig.logEnabled is on, startLog cancels any pending stop
 * and starts a LogDumper thread, building a new one if none exists or the last one has finished.
 * That thread runs logcat and keeps the lines that contain the process id. It writes SDK log lines
 * to the daily file and count lines to a separate _total file. release schedules stopRunnable
 * three seconds later, so a startLog within that window keeps the same dumper running.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zenmedor.common.CommonData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatHelper {
    public static LogcatHelper instance = null;
    /**
     * The current dumper thread; it is null before the first start and again after stopRunnable
     * runs.
     */
    public LogDumper dumper = null;
    /**
     * As a decimal string, this becomes the tag that each kept logcat line must contain.
     */
    public int pid;
    /**
     * Bound to the Looper of the thread that constructs the helper; new Handler() throws if that
     * thread has no Looper.
     */
    public Handler handler;
    public String logDir;//log目录
    /**
     * Posted by release; it tells the dumper to stop and drops the reference, so the next startLog
     * builds a fresh thread.
     */
    public Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (dumper != null) {
                Log.i("LogcatHelper", "stop log");
                dumper.stopDumping();
                dumper = null;
            }
        }
    };

    public static LogcatHelper getInstance() {
        if (instance == null) {
            // The constructor has already set logDir, so this second initLogDir call recomputes
            // the same path.
            instance = new LogcatHelper(CommonData.getContext());
            instance.initLogDir(CommonData.getContext());
        }
        return instance;
    }

    public LogcatHelper(Context context) {
        handler = new Handler();
        initLogDir(context);
        pid = android.os.Process.myPid();
    }

    public void startLog() {
            if (!CommonData.isDebug() && !AdConfig.logEnabled)
            {
                return;
            }
            // Cancels a stop posted by release, so a quick restart reuses the running dumper
            // instead of stopping it.
            handler.removeCallbacks(stopRunnable);
            // A Thread can be started only once, so a terminated dumper is replaced rather than
            // restarted.
            if (dumper == null || dumper.getState() == Thread.State.TERMINATED) {
                dumper = new LogDumper(String.valueOf(pid), logDir);
            }
            // Starting a thread that is already alive would throw IllegalThreadStateException;
            // this check skips that case, and the catch discards anything start still throws.
            if (!dumper.isAlive()) {
                try {
                    Log.i("LogcatHelper", "start log");
                    dumper.start();
                } catch (Exception e) {

                }
            }
    }

    public void release() {
        handler.removeCallbacks(stopRunnable);
        // Removing first keeps at most one stop pending, so repeated release calls push the stop
        // back to three seconds after the last call.
        handler.postDelayed(stopRunnable, 3000);
    }

    /**
     * A background thread that owns the logcat process, its reader and both output streams, and
     * closes all of them when run ends.
     */
    public class LogDumper extends Thread {
        public Process process;
        public BufferedReader reader = null;
        public volatile boolean running = true;
        public String[] cmds = null;
        public String tag;
        public FileOutputStream logStream = null;
        public FileOutputStream totalStream = null;

        /**
         * If creating a folder or file fails, the exception is printed and the affected stream
         * stays null.
         */
        public LogDumper(String pid, String dir) {
            tag = pid;
            try {
                File folder = new File(dir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The file name is the current yyyy-MM-dd date plus .txt, so each day gets its own
                // file.
                String logName = folder.getAbsolutePath() + File.separator + getDateString() + ".txt";
                File logFile = new File(logName);
                while (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // Opened in append mode, so a restart on the same day adds to the existing file
                // instead of truncating it.
                logStream = new FileOutputStream(logFile, true);

                String totalName = folder.getAbsolutePath() + File.separator + getDateString() + "_total.txt";
                File totalFile = new File(totalName);
                while (!logFile.exists()) {
                    totalFile.createNewFile();
                }
                totalStream = new FileOutputStream(totalFile, true);
                Log.e("============", "LogDumper: " + logFile.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Run without a shell, so no pipe: run() keeps only the lines with this process id
            cmds = new String[]{"logcat"};
        }

        /**
         * This only sets the flag; run notices it after readLine returns the next line, because a
         * blocked read is not interrupted.
         */
        public void stopDumping() {
            running = false;
        }

        @Override
        public void run() {
            try {
                process = Runtime.getRuntime().exec(cmds);
                InputStream is = process.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is), 1024);
                String line = null;
                // running is checked before each read; the inner check catches a stop that was set
                // while readLine was blocked.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // The pid match is a substring test on the whole line. Logging is re-checked
                    // for each line, so turning it off mid-run stops further writes.
                    if (logStream != null && line.contains(tag) && (CommonData.isDebug() || AdConfig.logEnabled)) {

                        // The markers route lines: SDK log lines go to the daily file and count
                        // lines go to the _total file. Lines that match the tag but carry neither
                        // marker are dropped.
                        if(line.contains("AD SDK Log ==")){
                            logStream.write((line + "\n").getBytes());
                        }else if(line.contains("AD COUNT SDK Log ==")){
                            totalStream.write((line + "\n").getBytes());
                        }
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Cleanup runs whether the loop ends by a stop, by the end of the stream or by an
                // IOException; destroying the process ends the logcat child.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (logStream != null) {
                    try {
                        logStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    logStream = null;
                }
                if (totalStream != null) {
                    try {
                        totalStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    totalStream = null;
                }
            }
        }

    }

    public final void initLogDir(Context context) {
        // logDir ends with a separator; LogDumper creates the folder again if it has been removed
        // since.
        logDir = context.getExternalCacheDir() + File.separator + "log" + File.separator;
        File folder = new File(logDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public String getDateString() {
        // SimpleDateFormat uses the default time zone, so the day boundary for file names follows
        // local time.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }
}
