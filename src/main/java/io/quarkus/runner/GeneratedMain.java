package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/**
 * The main class, as the Quarkus build generates it when the application supplies none.
 */
public class GeneratedMain {
    public static void main(String[] args) {
        // Quarkus.run starts ApplicationImpl and runs it until the application stops.
        Quarkus.run(args);
    }
}
