/*
 * Enumerates the two logical connectors, UND and ODER.
 */
package de.elnenex.model.types;

public enum LogicalConnector {
    UND,
    ODER
}
