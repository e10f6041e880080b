package obnenia.sportingplay.info.cambistamobile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import app.betting3.LocationTracker;
import stubs.server.StandInServer;

/**
 * The application under Robolectric (Robolectric loads Test + the manifest's application class): starts the
 * stand-in servers before the app's own onCreate, so that every address the app builds points at them.
 */
public class TestSportingApplication extends SportingApplication {
    /** The stand-in servers, shared by the tests of one run. */
    public static StandInServer server;

    static {
        // The tests sell for the day's draws (TARDE closes at 13:50): with cambista.clock (the tests' surefire
        // setting) the run's time zone makes the local time that hour, whatever hour the run starts at.
        String clock = System.getProperty("cambista.clock");
        if (clock != null) {
            int offset = LocalTime.parse(clock).toSecondOfDay() - LocalTime.now(ZoneOffset.UTC).toSecondOfDay();
            if (offset > 12 * 3600) offset -= 24 * 3600;
            if (offset < -12 * 3600) offset += 24 * 3600;
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset / 60 * 60)));
        }
    }

    @Override
    public void onCreate() {
        // Retrofit picks its Android platform (callbacks on the main looper) from the VM's name.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            if (server == null) server = StandInServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("cambista.servers", server.baseUrl());
        support.Device.storage();
        forgetLastStart();
        super.onCreate();
    }

    /**
     * Each test starts the app anew, as a new process would: the session a previous start left in
     * static fields (the ping timer, the last position) goes.
     */
    private static void forgetLastStart() {
        if (timer != null) timer.cancel();
        timer = null;
        try {
            Field last = LocationTracker.class.getDeclaredField("lastKnownLocation");
            last.setAccessible(true);
            last.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
