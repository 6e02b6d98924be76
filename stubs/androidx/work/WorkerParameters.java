/*
 * Stand-in for androidx.work's WorkerParameters: what WorkManager hands to a worker's
 * constructor. The project only passes it on to Worker, so it carries nothing.
 */
package androidx.work;

public final class WorkerParameters {
	WorkerParameters() {
	}
}
