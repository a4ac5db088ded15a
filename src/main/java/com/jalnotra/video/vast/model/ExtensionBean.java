/*
 * Holds a VAST ad's skip window as two boxed Integers, fixed at construction; either may be null,
 * so a reader must check before unboxing.
 */
package com.jalnotra.video.vast.model;

/**
 * The skip extension of a VAST ad: the skip button shows from skipOffset for skipDuration, both
 * in seconds.
 */
public class ExtensionBean {

    private final Integer skipOffset;
    private final Integer skipDuration;

    public ExtensionBean(Integer skipOffset, Integer skipDuration) {
        this.skipOffset = skipOffset;
        this.skipDuration = skipDuration;
    }

    public Integer getSkipOffset() {
        return skipOffset;
    }

    public Integer getSkipDuration() {
        return skipDuration;
    }
}
