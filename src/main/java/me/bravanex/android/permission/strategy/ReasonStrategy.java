package me.bravanex.android.permission.strategy;

/** When the reason dialog shows. */
public enum ReasonStrategy {
    BeforeRequest
}
