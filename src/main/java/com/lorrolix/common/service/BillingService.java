package com.lorrolix.common.service;

/**
 * In-app purchases: the host forwards activity results through handleEvent and disposes it
 * when finished.
 */
public interface BillingService extends CloudService {
}
