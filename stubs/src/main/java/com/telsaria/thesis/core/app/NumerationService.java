/*
 * Stand-in (stubs/) for the platform's NumerationService: numbers for new cards.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.workflow.core.entity.Card;

public interface NumerationService {

    String NAME = "docflow_NumerationService";

    /** The next free number for a new card of this kind. */
    String getNextNumber(Card card);
}
