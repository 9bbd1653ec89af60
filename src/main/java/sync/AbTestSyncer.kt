package sync

import abtest.AbTestApi
import app.session.SessionInfo
import app.web.ConnectionManager
import request.RequestFactory
import settings.AbTestSettings

/** The a/b groups syncer: AbTestManager only builds it; no sync step is in the tree. */
internal class AbTestSyncer(
    sessionInfo: SessionInfo,
    api: AbTestApi,
    settings: AbTestSettings,
    requestFactory: RequestFactory,
    connectionManager: ConnectionManager,
)
