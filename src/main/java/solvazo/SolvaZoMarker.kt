package solvazo

/**
 * Marker interface implemented by [SolvaZoResolvers].
 */
public interface SolvaZoMarker
