/*
 * Lists the three deployment stages: DEV, TEST and PROD.
 */
package edu.mit.authentication.domain;

public enum AppStage {
    DEV,
    TEST,
    PROD
}
