package com.zenriren.simpleweather;

import com.zenriren.simpleweather.activities.MainActivity;

import org.junit.Test;

/** The start command (mvn test -Pstart): launches the app against the stub server and prints its first screen. */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = launch();
        System.out.println("== " + activity.getTitle() + " ==");
        System.out.print(screen(activity));
    }
}
