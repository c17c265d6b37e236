MERGE INTO ADDRESS (ID, NAME, LEVEL_TYPE, PARENT_ID, CITY_CODE, REMARKS) KEY (ID) VALUES
  ('310000', 'Shanghai', '1', NULL, NULL, 'direct'),
  ('310100', 'Shanghai City', '2', '310000', '021', NULL),
  ('310101', 'Huangpu', '3', '310100', NULL, NULL),
  ('310104', 'Xuhui', '3', '310100', NULL, NULL),
  ('310200', 'Shanghai County', '2', '310000', NULL, NULL),
  ('320000', 'Jiangsu', '1', NULL, NULL, NULL),
  ('320100', 'Nanjing', '2', '320000', '025', NULL),
  ('320102', 'Xuanwu', '3', '320100', NULL, NULL);
MERGE INTO IP_ADDRESS (ID, IP_START, IP_END, CODE) KEY (ID) VALUES
  ('xuhui', 167772160, 167772415, '310104'),
  ('nanjing', 335544320, 335544575, '320100');
