/*
 * Three deployment stages, matching the dev, test and prod values noted for AppConfig's stage
 * string.
 */
package edu.mit.atlas.domain;

public enum AppStage {
    DEV,
    TEST,
    PROD
}
