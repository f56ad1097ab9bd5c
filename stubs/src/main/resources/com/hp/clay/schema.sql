-- Schema of the store stand-in (com.hp.clay.Repository applies it when the store opens).
-- A model class Foo lives in "footable" with the key "fooId"; the store adds the columns of
-- other fields when the class is first used. These are the tables and columns that the
-- project's own SQL reads.
-- Text in any language is kept: the tables made from here on hold utf8mb4.
ALTER DATABASE CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS dbidtable (dbid BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, className VARCHAR(255) NOT NULL);
CREATE TABLE IF NOT EXISTS storableattributetable (ownerId BIGINT NOT NULL, name VARCHAR(255) NOT NULL, value TEXT, PRIMARY KEY (ownerId, name));

CREATE TABLE IF NOT EXISTS realmtable (realmId BIGINT NOT NULL PRIMARY KEY, name VARCHAR(255));
CREATE TABLE IF NOT EXISTS accesspolicygrouptable (accessPolicyGroupId BIGINT NOT NULL PRIMARY KEY, name VARCHAR(255), realmId BIGINT, INDEX (realmId));
CREATE TABLE IF NOT EXISTS radiusservertable (radiusServerId BIGINT NOT NULL PRIMARY KEY, isActive BOOLEAN);
CREATE TABLE IF NOT EXISTS radiusservertable2realmtable (radiusServerId BIGINT NOT NULL, realmId BIGINT NOT NULL, INDEX (radiusServerId), INDEX (realmId));
CREATE TABLE IF NOT EXISTS usertable (userId BIGINT NOT NULL PRIMARY KEY, name VARCHAR(255), friendlyName VARCHAR(255),
  accessPolicyGroupId BIGINT, realmId BIGINT, loginCount INT, INDEX (realmId), INDEX (accessPolicyGroupId));
CREATE TABLE IF NOT EXISTS sessionhistorytable (sessionHistoryId BIGINT NOT NULL PRIMARY KEY, userId BIGINT, realmId BIGINT,
  accessPolicyGroupId BIGINT, accessProfileUsed VARCHAR(255), success BOOLEAN, accessRequestTime BIGINT, sessionEndTime BIGINT,
  sssid VARCHAR(255), nasIp VARCHAR(64), port VARCHAR(64), bssid VARCHAR(64), userMacAddress VARCHAR(64), clientHiState VARCHAR(64),
  inputOctets BIGINT, outputOctets BIGINT, INDEX (accessRequestTime));

-- Users logged in per minute, realm and access policy group, filled by countUsersLoggedIn.
CREATE TABLE IF NOT EXISTS usersloggedin (minute BIGINT NOT NULL, usersCount INT NOT NULL, realmId BIGINT, accessPolicyGroupId BIGINT, INDEX (minute));

-- IDM events for the event chart of the dashboard.
CREATE TABLE IF NOT EXISTS IdmEvent (eventId BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, agentaddress BIGINT, severity INT,
  eventTime BIGINT, description TEXT);

-- Counts, for the minute that begins at beginTime and ends at endTime (epoch ms), the users with
-- a successful session open in that minute, per realm and access policy group.
DELIMITER //
CREATE OR REPLACE PROCEDURE countUsersLoggedIn(IN beginTime BIGINT, IN endTime BIGINT)
BEGIN
  INSERT INTO usersloggedin (minute, usersCount, realmId, accessPolicyGroupId)
  SELECT beginTime, COUNT(DISTINCT userId), realmId, accessPolicyGroupId
  FROM sessionhistorytable
  WHERE success = 1 AND accessRequestTime <= endTime AND (sessionEndTime = -1 OR sessionEndTime >= beginTime)
  GROUP BY realmId, accessPolicyGroupId;
END //
DELIMITER ;
