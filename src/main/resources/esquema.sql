-- Esquema y datos de la aplicacion de ejemplo (H2 en modo Oracle). Corre en cada conexion nueva
-- del pool (SQL_AL_CREAR), por eso no crea ni inserta lo que ya esta.
-- PUBLIC es el esquema de seguridad (schemaBD); EMP1 el de la empresa 1 (la 2 no tiene tablas).
CREATE SCHEMA IF NOT EXISTS EMP1;
CREATE TABLE IF NOT EXISTS jkConexion (oid_con INTEGER PRIMARY KEY);
CREATE TABLE IF NOT EXISTS jkEmpresa (oid_emp INTEGER PRIMARY KEY, codigo VARCHAR(20),
  razon_social VARCHAR(100), esquema VARCHAR(30));
CREATE TABLE IF NOT EXISTS jkUsuario (oid_usu INTEGER PRIMARY KEY, codigo VARCHAR(20),
  ape_nom VARCHAR(100), password VARCHAR(50), activo INTEGER, oid_emp INTEGER, menu VARCHAR(100));
CREATE TABLE IF NOT EXISTS jkAdministrador (oid_usu INTEGER PRIMARY KEY, nivel INTEGER);
CREATE TABLE IF NOT EXISTS EMP1.jkParametro (oid_param INTEGER PRIMARY KEY, codigo VARCHAR(30),
  descripcion VARCHAR(100), valor_entero INTEGER, valor_decimal NUMBER(15,4),
  valor_cadena VARCHAR(200), valor_fecha DATE, activo INTEGER);

INSERT INTO jkEmpresa SELECT 1, 'EMP1', 'Empresa Uno', 'EMP1.' FROM DUAL
  WHERE NOT EXISTS (SELECT * FROM jkEmpresa WHERE oid_emp = 1);
INSERT INTO jkEmpresa SELECT 2, 'EMP2', 'Empresa Dos', 'EMP2.' FROM DUAL
  WHERE NOT EXISTS (SELECT * FROM jkEmpresa WHERE oid_emp = 2);
INSERT INTO jkUsuario SELECT 1, 'ana', 'Ana Perez', 'clave1', 1, 1, 'menu-general' FROM DUAL
  WHERE NOT EXISTS (SELECT * FROM jkUsuario WHERE oid_usu = 1);
INSERT INTO jkUsuario SELECT 2, 'beto', 'Beto Gomez', 'clave2', 0, 1, 'menu-general' FROM DUAL
  WHERE NOT EXISTS (SELECT * FROM jkUsuario WHERE oid_usu = 2);
INSERT INTO jkUsuario SELECT 3, 'carla', 'Carla Diaz', 'clave3', 1, 2, 'menu-general' FROM DUAL
  WHERE NOT EXISTS (SELECT * FROM jkUsuario WHERE oid_usu = 3);
INSERT INTO EMP1.jkParametro SELECT 1, 'HOSTSMTP', 'Servidor de correo', 0, 0, 'localhost', NULL, 1
  FROM DUAL WHERE NOT EXISTS (SELECT * FROM EMP1.jkParametro WHERE oid_param = 1);
